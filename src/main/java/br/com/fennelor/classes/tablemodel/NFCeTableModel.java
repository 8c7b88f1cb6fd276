/*
 * Swing table model for the list of issued NFC-e documents. Each NFCE row shows its code, emission
 * date, number, status text, a single payment type, and two values. The stored date text is parsed
 * and reformatted for display. The status letter and the payment amounts are turned into labels by
 * helper methods. A cell whose date cannot be parsed shows empty. Rows are added or replaced with
 * a full refresh.
 */
package br.com.fennelor.classes.tablemodel;

import br.com.fennelor.classes.beans.NFCE;
import br.com.fennelor.classes.biblioteca.BibliotecaBigDecimal;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class NFCeTableModel extends AbstractTableModel {

    private List<NFCE> nfceList = new ArrayList<NFCE>();
    private final String[] colunas = new String[]{"Codigo", "Data", "Numero", "Operação", "Tipo de pagamento", "Valor Líquido", "Valor Total"};
    /**
     * Display format, filled from the date parsed with sdfParse below.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    private final SimpleDateFormat sdfParse = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Only the code column is declared as Integer. Dates and amounts are shown as formatted text.
     */
    Class[] types = new Class[]{Integer.class, String.class, String.class, String.class, String.class, String.class, String.class};

    @Override
    public Class<?> getColumnClass(int column) {
        return types[column];
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    @Override
    public String getColumnName(int column) {
        return colunas[column];
    }

    @Override
    public int getRowCount() {
        return nfceList.size();
    }

    @Override
    public int getColumnCount() {
        return colunas.length;
    }

    @Override
    public Object getValueAt(int linha, int coluna) {
        try{
            NFCE nfce = nfceList.get(linha);
            switch (coluna) {
                case 0:
                    return nfce.getCodigo();
                case 1:
                    // The stored date must match yyyy-MM-dd HH:mm:ss. Otherwise the ParseException
                    // is printed to the console and the cell shows null.
                    return sdf.format(sdfParse.parse(nfce.getData_emissao()));
                case 2:
                    return nfce.getNumero_nfe();
                case 3:
                    return getStatus(nfce.getStatus());
                case 4:
                    return getTipoPagamento(nfce);
                case 5:
                    // Net value is total plus discounts minus expenses, so a total of 100.00 with
                    // 10.00 discount and 5.00 expenses shows 105.00.
                    return BibliotecaBigDecimal
                            .bigDecimalToString(nfce.getValor_total().add(nfce.getValor_descontos()).subtract(nfce.getValor_despesas()));
                case 6:
                    return BibliotecaBigDecimal.bigDecimalToString(nfce.getValor_total());
                default:
                    return null;
            }
        }catch (ParseException ex){
            System.out.println(ex);
            return null;
        }
    }

    /**
     * Checks the amounts in a fixed order (cash, PIX, store credit, then credit or debit card) and
     * names the first one above zero. A split sale therefore shows only one type, and all-zero
     * amounts give "SEM PAGAMENTO".
     */
    private static String getTipoPagamento(NFCE nfce) {
        if(nfce.getValor_dinheiro().signum() > 0)
            return "DINHEIRO";
        else if(nfce.getValor_pix().signum() > 0)
            return "PIX";
        else if(nfce.getValor_crediario().signum() > 0)
            return "CREDITO LOJA";
        else if(nfce.getValor_credito().signum() > 0 || nfce.getValor_debito().signum() > 0)
            return "CARTÃO DE CRÉDITO/DÉBITO";
        else
            return "SEM PAGAMENTO";
    }

    /**
     * Maps A, X and R to their labels, and any other code falls through to "Operação cancelada".
     */
    public String getStatus(String status) {
        switch (status) {
            case "A":
                return "Venda Realizada";
            case "X":
                return "NFCe Emitida em contingencia";
            case "R":
                return "NFCe Rejeitada";
        }
        return "Operação cancelada";
    }

    public void addRow(NFCE nf) {
        this.nfceList.add(nf);
        fireTableDataChanged();
    }

    /**
     * Keeps the caller's list as the backing list instead of copying it.
     */
    public void addList(List<NFCE> nfces) {
        this.nfceList = nfces;
        fireTableDataChanged();
    }

    public List<NFCE> getList() {
        return this.nfceList;
    }

}
