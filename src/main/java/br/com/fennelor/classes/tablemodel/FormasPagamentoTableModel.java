/*
 * Swing table model for the payments entered on a sale, with one row per FormaPagamento showing
 * its type and its value formatted as text. Rows are added, replaced by index or removed, and each
 * change fires a full data-changed event. The lookup methods search the same backing list: one
 * finds a payment by its type, the other checks whether any card payment is present.
 */
package br.com.fennelor.classes.tablemodel;

import br.com.fennelor.classes.beans.FormaPagamento;
import br.com.fennelor.classes.biblioteca.BibliotecaBigDecimal;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class FormasPagamentoTableModel extends AbstractTableModel {

    private String[] colunas = new String[]{"Tipo", "Valor"};

    private List<FormaPagamento> pagamentos = new ArrayList<FormaPagamento>();


    /**
     * Every column reports Integer as its class, whatever getValueAt returns.
     */
    @Override
    public Class<?> getColumnClass(int column) {
        return Integer.class;
    }

    @Override
    public String getColumnName(int column) {
        return colunas[column];
    }

    @Override
    public int getRowCount() {
        return pagamentos.size();
    }

    @Override
    public int getColumnCount() {
        return colunas.length;
    }

    @Override
    public Object getValueAt(int linha, int coluna) {

        switch (coluna) {
            case 0:
                return pagamentos.get(linha).getTipo();
            case 1:
                return BibliotecaBigDecimal.bigDecimalToString(this.pagamentos.get(linha).getValor());
            default:
                return null;
        }
    }

    public void addRow(FormaPagamento pagamento) {
        this.pagamentos.add(pagamento);
        fireTableDataChanged();
    }

    /**
     * Replaces the payment at the given index, and List.set throws IndexOutOfBoundsException if no
     * row has that index.
     */
    public void updateRow(int row, FormaPagamento pagamento) {
        this.pagamentos.set(row, pagamento);
        fireTableDataChanged();
    }

    public void removeRow(int linha) {
        this.pagamentos.remove(linha);
        fireTableDataChanged();
    }

    /**
     * The given list becomes the backing list itself, so later add and remove calls change the
     * caller's list too.
     */
    public void addList(List<FormaPagamento> pagamentos) {
        this.pagamentos = pagamentos;
        fireTableDataChanged();
    }

    public List<FormaPagamento> getList() {
        return this.pagamentos;
    }

    /**
     * Compares the type exactly and returns the first payment found, or null if no row has that
     * type.
     */
    public FormaPagamento getFormaPagamentoByTipo(String tipo){
        return this.pagamentos.stream().filter(pagamento -> tipo.equals(pagamento.getTipo())).findFirst().orElse(null);
    }

    public boolean hasCreditoDebito(){
        // Checks whether the payment type is a substring of "CREDITO-DEBITO", so both "CREDITO"
        // and "DEBITO" count as a card payment.
        return this.pagamentos.stream().anyMatch(pagamento -> "CREDITO-DEBITO".contains(pagamento.getTipo()));
    }
}
