/*
 * Feeds a Swing JTable with contingency NFC-e records, one row per record, across five columns
 * that cannot be edited. Rows arrive in one of two ways: addRow appends a record to the current
 * list, and addList swaps in a whole new list. Both fire a full data-changed event, so the view
 * redraws every row. getValueAt turns the stored emission date and status code into display text.
 * getList hands back the live list the table reads from.
 */
package br.com.fennelor.classes.tablemodel;

import br.com.fennelor.classes.beans.NFCeContingencia;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.table.AbstractTableModel;

public class NFCeContingenciaTableModel extends AbstractTableModel {

	private List<NFCeContingencia> nfceList = new ArrayList<>();
	private final String[] colunas = {"Codigo", "Numero", "Chave", "Data Emissão", "Status"};
        
        /**
         * SimpleDateFormat is not thread-safe, so these shared instances must only be used from
         * one thread at a time.
         */
        private final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        private final SimpleDateFormat sdfParse = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Reports Integer for every column, whatever type getValueAt actually returns for that column.
	 */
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
                        return nfceList.get(linha).getNumero_documento();
                    case 2:
                        return nfceList.get(linha).getChave();
                    case 3:
                        // The stored emission date in yyyy-MM-dd form is shown as dd/MM/yyyy.
                        return sdf.format(sdfParse.parse(nfceList.get(linha).getEmissao()));
                    case 4:
                        // Only status R reads Rejeitada. Every other code shows as Pendente, and a
                        // null status throws NullPointerException.
                        return nfceList.get(linha).getStatus().equals("R") ? "Rejeitada" : "Pendente";
                    default:
                        return null;
                }
            } catch (ParseException ex) {
                Logger.getLogger(NFCeContingenciaTableModel.class.getName()).log(Level.SEVERE, null, ex);
            }
            return null;
	}

	public void addRow(NFCeContingencia nfce) {
		nfceList.add(nfce);
		fireTableDataChanged();
	}

	public void addList(List<NFCeContingencia> nfceList) {
		// Keeps a reference to the caller's list instead of copying it. Later addRow calls
		// therefore append into that same list, and passing null makes getRowCount throw.
		this.nfceList = nfceList;
		fireTableDataChanged();
	}

	public List<NFCeContingencia> getList() {
		return nfceList;
	}

}
