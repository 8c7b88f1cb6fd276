/*
 * Swing table model listing NFCE documents with code, issue date, number, a readable status and
 * two money columns. The date is parsed again on every cell request from the first ten characters
 * of data_emissao, and status codes go through getStatus. The list itself is adopted by addList or
 * grown by addRow.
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

	private List<NFCE> nfceList = new ArrayList<>();
	private final String[] colunas = {"Codigo", "Data", "Numero", "Operação", "Valor SubTotal", "Valor Total"};

        private final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        private final SimpleDateFormat sdfParse = new SimpleDateFormat("yyyy-MM-dd");

	public Class<?> getColumnClass(int coluna) {
		return Integer.class;
	}

	public boolean isCellEditable(int linha, int coluna) {
		return false;
	}

	public String getColumnName(int coluna) {
		return colunas[coluna];
	}

	public int getRowCount() {
		return nfceList.size();
	}

	public int getColumnCount() {
		return colunas.length;
	}

	public Object getValueAt(int linha, int coluna) {
            try {
                switch (coluna) {
                    case 0:
                        return nfceList.get(linha).getCodigo();
                    case 1:
                        // Takes the leading yyyy-MM-dd part and reprints it as dd/MM/yyyy; text
                        // shorter than ten characters throws StringIndexOutOfBoundsException,
                        // which the catch below does not handle.
                        return sdf.format(sdfParse.parse(nfceList.get(linha).getData_emissao().substring(0,10)));
                    case 2:
                        return nfceList.get(linha).getNumero_nfe();
                    case 3:
                        return getStatus(nfceList.get(linha).getStatus());
                    case 4:
                        // The subtotal is rebuilt from the total: total 95 plus descontos 10 minus
                        // despesas 5 gives 100.
                        return BibliotecaBigDecimal.bigDecimalToString(nfceList.get(linha).getValor_total().add(nfceList.get(linha).getValor_descontos())
                                .subtract(nfceList.get(linha).getValor_despesas()));
                    case 5:
                        String valor = BibliotecaBigDecimal.bigDecimalToString(nfceList.get(linha).getValor_total());
                        return valor;
                    default:
                        return null;
                }
            } catch (ParseException ex) {
                // An unparseable date only prints the exception; the cell then falls through to
                // the null below and shows empty.
                System.out.println(ex);
            }
            return null;
        }
        /**
         * Any code other than A, X or R reads as a cancelled operation; a null status throws
         * NullPointerException from the String switch.
         */
        public String getStatus(String status){
            switch(status){
                case "A": return "Venda Realizada";
                case "X": return "NFCe Emitida em contingencia";
                case "R": return "NFCe Rejeitada";
                default: return "Operação cancelada";
            }
        }

	public void addRow(NFCE nfce) {
		nfceList.add(nfce);
		fireTableDataChanged();
	}

	public void addList(List<NFCE> nfceList) {
		this.nfceList = nfceList;
		fireTableDataChanged();
	}

	public List<NFCE> getList() {
		return nfceList;
	}

}
