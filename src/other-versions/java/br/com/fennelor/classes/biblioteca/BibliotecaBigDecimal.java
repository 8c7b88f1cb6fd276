package br.com.fennelor.classes.biblioteca;

import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.JOptionPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Classe / BibliotecaBigDecimal
 *
 * BibliotecaBigDecimal esta classe defini funções para BigDecimal.
 *
 */
public class BibliotecaBigDecimal {

    private static Logger LOGGER = LogManager.getLogger(BibliotecaBigDecimal.class);

    /**
     * @param parcent Percentual
     * @param total Valor total
     * @return Calcula o valor proporcional a um percentual
     */
    public static BigDecimal calculaValorPorPercentual(BigDecimal parcent, BigDecimal total) {
        return parcent.multiply(total).divide(BigDecimal.TEN.multiply(BigDecimal.TEN), RoundingMode.UP);
    }

    /**
     * @param valor Valor
     * @return Retorna se a fração do número é zero
     */
    public static boolean isFracaoIgualZero(BigDecimal valor) {
        return (valor.subtract(valor.setScale(0, RoundingMode.HALF_UP)).signum() == 0);
    }

    /**
     * @param numero Valor em String Ex: stringToBigDecimal("1000,0000") = 1000.0000
     * @return Retorna BigDecimal a partir de um valor String
     */
    public static BigDecimal stringToBigDecimal(String numero) {
        try {
            return new BigDecimal(numero.replace(".", "").replace(",", "."));
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, "Valor INVÁLIDO! " + numero, "Erro", JOptionPane.ERROR_MESSAGE);
            LOGGER.error(ex);
            for (StackTraceElement s : ex.getStackTrace()) {
                System.out.println(s.toString());
            }
        }
        return null;
    }

    /**
     * @param numero Valor BigDecimal Ex: bigDecimalToString(1000.0000) = 1.000,00
     * @return Retorna uma String com 2 casas a partir de um BigDecimal
     */
    public static String bigDecimalToString(BigDecimal numero) {
        try {
            return String.format("%,.2f", numero);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, "Valor INVÁLIDO! " + numero, "Erro", JOptionPane.ERROR_MESSAGE);
            LOGGER.error(ex);
            for (StackTraceElement s : ex.getStackTrace()) {
                System.out.println(s.toString());
            }
        }
        return "0,00";
    }

    /**
     * @param numero Valor BigDecimal Ex: bigDecimalFracionadoToString(1000.304) = 1.000,304
     * @return Retorna uma String com 3 casas a partir de um BigDecimal
     */
    public static String bigDecimalFracionadoToString(BigDecimal numero) {
        try {
            return String.format("%,.3f", numero);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, "Valor INVÁLIDO! " + numero, "Erro", JOptionPane.ERROR_MESSAGE);
            LOGGER.error(ex);
            for (StackTraceElement s : ex.getStackTrace()) {
                System.out.println(s.toString());
            }
        }
        return "0,000";
    }

}
