package br.com.fennelor.classes.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes an amount in reais in words, in Brazilian Portuguese. For example 1234.56 gives "mil,
 * duzentos e trinta e quatro reais e cinquenta e seis centavos".
 */
public class CurrencyWriter {

    private static CurrencyWriter instance;

    private static final String[] UNIDADES = {"zero", "um", "dois", "três", "quatro", "cinco", "seis", "sete", "oito",
        "nove", "dez", "onze", "doze", "treze", "quatorze", "quinze", "dezesseis", "dezessete", "dezoito", "dezenove"};

    private static final String[] DEZENAS = {"", "", "vinte", "trinta", "quarenta", "cinquenta", "sessenta", "setenta",
        "oitenta", "noventa"};

    private static final String[] CENTENAS = {"", "cento", "duzentos", "trezentos", "quatrocentos", "quinhentos",
        "seiscentos", "setecentos", "oitocentos", "novecentos"};

    /* Names of each group of three digits, singular and plural, from the units upwards. */
    private static final String[][] GRUPOS = {{"", ""}, {"mil", "mil"}, {"milhão", "milhões"}, {"bilhão", "bilhões"},
        {"trilhão", "trilhões"}};

    private CurrencyWriter() {
    }

    public static CurrencyWriter getInstance() {
        if (instance == null) {
            instance = new CurrencyWriter();
        }
        return instance;
    }

    /**
     * The amount is rounded to cents. Zero gives "zero reais".
     */
    public String write(BigDecimal valor) {
        BigDecimal v = valor.setScale(2, RoundingMode.HALF_UP);
        long reais = v.longValue();
        int centavos = v.remainder(BigDecimal.ONE).movePointRight(2).intValue();

        if (reais == 0 && centavos == 0) {
            return "zero reais";
        }

        StringBuilder sb = new StringBuilder();
        if (reais > 0) {
            sb.append(escreverInteiro(reais));
            if (reais == 1) {
                sb.append(" real");
            } else {
                // "um milhão de reais", "dois bilhões de reais": round millions and above take "de".
                sb.append(reais % 1000000 == 0 ? " de reais" : " reais");
            }
        }
        if (centavos > 0) {
            if (sb.length() > 0) {
                sb.append(" e ");
            }
            sb.append(escreverInteiro(centavos)).append(centavos == 1 ? " centavo" : " centavos");
        }
        return sb.toString();
    }

    private String escreverInteiro(long numero) {
        List<Integer> grupos = new ArrayList<>();
        while (numero > 0) {
            grupos.add((int) (numero % 1000));
            numero /= 1000;
        }

        // Groups from the highest down, leaving out the zero ones.
        List<String> partes = new ArrayList<>();
        List<Integer> valores = new ArrayList<>();
        for (int i = grupos.size() - 1; i >= 0; i--) {
            int g = grupos.get(i);
            if (g == 0) {
                continue;
            }
            String texto;
            if (i == 1 && g == 1) {
                texto = "mil";
            } else if (i == 0) {
                texto = escreverCentena(g);
            } else {
                texto = escreverCentena(g) + " " + GRUPOS[i][g == 1 ? 0 : 1];
            }
            partes.add(texto);
            valores.add(g);
        }

        StringBuilder sb = new StringBuilder(partes.get(0));
        for (int i = 1; i < partes.size(); i++) {
            int g = valores.get(i);
            boolean ultimo = i == partes.size() - 1;
            // The last group joins with "e" when it is below one hundred or a round hundred
            // ("mil e duzentos", "mil e cinquenta"); otherwise with a comma ("mil, duzentos e
            // trinta").
            sb.append(ultimo && (g < 100 || g % 100 == 0) ? " e " : ", ");
            sb.append(partes.get(i));
        }
        return sb.toString();
    }

    private String escreverCentena(int n) {
        if (n == 100) {
            return "cem";
        }
        int c = n / 100;
        int resto = n % 100;
        StringBuilder sb = new StringBuilder();
        if (c > 0) {
            sb.append(CENTENAS[c]);
        }
        if (resto > 0) {
            if (sb.length() > 0) {
                sb.append(" e ");
            }
            if (resto < 20) {
                sb.append(UNIDADES[resto]);
            } else {
                sb.append(DEZENAS[resto / 10]);
                if (resto % 10 > 0) {
                    sb.append(" e ").append(UNIDADES[resto % 10]);
                }
            }
        }
        return sb.toString();
    }
}
