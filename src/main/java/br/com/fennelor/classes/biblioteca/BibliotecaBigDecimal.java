package br.com.fennelor.classes.biblioteca;

import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.JOptionPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 *
 * Conjunto de metodos para gestao de conversao de BigDecimal para String e vice
 * versa
 *
 */
public class BibliotecaBigDecimal
{

    private static Logger LOGGER = LogManager.getLogger(BibliotecaBigDecimal.class);

    /**
     *
     * Metodo para calcular valor de acrescimo ou decrescimo a partir de um
     * percentual
     *
     * @param parcent percentual
     * @param total valor total
     * @return valor percentual
     */
    public static BigDecimal calculaValorPorPercentual(BigDecimal parcent, BigDecimal total)
    {
        // Computes parcent × total / 100, rounded UP (away from zero) at the scale of the product.
        // For example, 10 × 15.55 = 155.50, and 155.50 / 100 = 1.555, which becomes 1.56.
        return parcent
                .multiply(total)
                .divide(BigDecimal.TEN.multiply(BigDecimal.TEN), RoundingMode.UP);
    }

    /**
     *
     * Metodo que verifica se ha parte fracionada em um valor
     *
     * @param valor valor total
     * @return true se nao houver parte fracionada
     */
    public static boolean isFracaoIgualZero(BigDecimal valor)
    {
        // Compares the value with itself rounded to an integer. 2.00 gives 0 and returns true.
        // 2.50 gives 2.50 − 3 = −0.50 and returns false.
        return valor.subtract((valor.setScale(0, RoundingMode.HALF_UP))).signum() == 0;
    }

    /**
     *
     * Conversao de String no formato brasileiro (0.000,00) para BigDecimal
     *
     * @param numero
     * @return
     */
    public static BigDecimal stringToBigDecimal(String numero)
    {
        try
        {
            // All dots are removed, then the comma becomes the decimal point. "1.234,56" gives
            // 1234.56, but "1.5" gives 15. Null or invalid text shows a dialog and returns null.
            return new BigDecimal(numero.replace(".", "").replace(",", "."));
        } catch (Exception ex)
        {
            JOptionPane.showMessageDialog(null, "Valor INVÁLIDO! " + numero, "Erro", JOptionPane.ERROR_MESSAGE);
            LOGGER.error(ex);
            for (StackTraceElement s : ex.getStackTrace())
            {
                System.out.println(s.toString());
            }
            return null;
        }
    }

    /**
     *
     * Conversao de BigDecimal para String 0,00
     *
     * @param numero
     * @return
     */
    public static String bigDecimalToString(BigDecimal numero)
    {
        try
        {
            // Grouping and decimal signs follow the default Locale. A null argument formats as the
            // text "null" rather than throwing.
            return String.format("%,.2f", numero);
        } catch (Exception ex)
        {
            JOptionPane.showMessageDialog(null, "Valor INVÁLIDO! " + numero, "Erro", JOptionPane.ERROR_MESSAGE);
            LOGGER.error(ex);
            for (StackTraceElement s : ex.getStackTrace())
            {
                System.out.println(s.toString());
            }
            return "0,00";
        }
    }

    /**
     *
     * Conversao de BigDecimal, mas com 3 digitos apos a virgula
     *
     * @param numero
     * @return
     */
    public static String bigDecimalFracionadoToString(BigDecimal numero)
    {
        try
        {
            // Same as bigDecimalToString, with three decimal places. For example, 1234.5 gives
            // "1.234,500" under a Brazilian-style locale.
            return String.format("%,.3f", numero);
        } catch (Exception ex)
        {
            JOptionPane.showMessageDialog(null, "Valor INVÁLIDO! " + numero, "Erro", JOptionPane.ERROR_MESSAGE);
            LOGGER.error(ex);
            for (StackTraceElement s : ex.getStackTrace())
            {
                System.out.println(s.toString());
            }
            return "0,000";
        }
    }

    /**
     *
     * Verifica se um numero nulo ou em branco e retorna zero para o mesmo
     *
     * @param numero
     * @return
     */
    public static BigDecimal getBigDecimalOrZero(BigDecimal numero)
    {
        // A BigDecimal's text is never blank, so only null yields zero here.
        if (!Biblioteca.verifica(numero).isPresent())
        {
            return BigDecimal.ZERO;
        }

        return numero;
    }

    /**
     *
     * Conversao de BigDecimal para String 0,00
     * <p>
     * Se for nulo retorna zero como string
     *
     * @param numero
     * @return
     */
    public static String bigDecimalToStringOrZero(BigDecimal numero)
    {
        // Null is checked first because formatting null does not throw and would give "null".
        if (numero == null)
        {
            return "0,00";
        }

        try
        {
            return String.format("%,.2f", numero);
        } catch (Exception ex)
        {
            return "0,00";
        }
    }

    /**
     *
     * Conversao de BigDecimal para String 0,00
     * <p>
     * Se for nulo, retorna o valor padrao informado
     *
     * @param numero
     * @param padrao
     * @return
     */
    public static String bigDecimalToStringOrDefault(BigDecimal numero, String padrao)
    {
        if (numero == null)
        {
            return padrao;
        }

        try
        {
            return String.format("%,.2f", numero);
        } catch (Exception ex)
        {
            return padrao;
        }
    }

    /**
     *
     * Conversao de BigDecimal para String com ponto flutuante
     * <p>
     * Se for nulo, retorna o valor padrao informado
     *
     * @param numero
     * @param decimal
     * @param padrao
     * @return
     */
    public static String bigDecimalToStringOrDefault(BigDecimal numero, int decimal, String padrao)
    {
        if (numero == null)
        {
            return padrao;
        }

        try
        {
            // With decimal = 3 the pattern is "%,.3f". A negative decimal makes the pattern
            // invalid, and padrao is returned.
            String formatoDecimal = "%,." + decimal + "f";
            return String.format(formatoDecimal, numero);
        } catch (Exception ex)
        {
            return padrao;
        }
    }

    /**
     *
     * Conversao de String para BigDecimal
     * <p>
     * Se for nulo ou invalido, retorna zero
     *
     * @param numero
     * @return
     */
    public static BigDecimal stringToBigDecimalOrZero(String numero)
    {
        try
        {
            // Same parsing as stringToBigDecimal, but null or invalid text silently gives zero
            // with no dialog.
            return new BigDecimal(numero.replace(".", "").replace(",", "."));
        } catch (Exception ex)
        {
            return BigDecimal.ZERO;
        }
    }

    /**
     *
     * Conversao de String para BigDecimal
     * <p>
     * Retorna zero se a String vier nula ou invalida
     *
     * @param numero
     * @return
     */
    public static BigDecimal getBigDecimalOrZero(String numero)
    {
        try
        {
            // Parses exactly like stringToBigDecimalOrZero.
            return new BigDecimal(numero.replace(".", "").replace(",", "."));
        } catch (Exception ex)
        {
            return BigDecimal.ZERO;
        }
    }
}
