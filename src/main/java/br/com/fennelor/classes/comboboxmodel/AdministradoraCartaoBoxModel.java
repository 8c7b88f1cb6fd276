/*
 * Swing combo box model over a list of card administrators that keeps its own selected item. Each
 * mutator fires the matching list event and then resets the selection: add selects the new last
 * item, addList and remove select the first item, and clear selects nothing. The list passed in is
 * kept, and getLista returns that same list, so changes made through it raise no events.
 */
package br.com.fennelor.classes.comboboxmodel;

import br.com.fennelor.classes.beans.financeiro.AdministradoraCartao;

import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class AdministradoraCartaoBoxModel extends AbstractListModel<Object> implements ComboBoxModel<Object> {

	private List<AdministradoraCartao> lista;
	private AdministradoraCartao selectedItem;

	private static final int FIRSTINDEX = 0;

	public AdministradoraCartaoBoxModel(List<AdministradoraCartao> lista) {
		this.lista = lista;

		if (!this.lista.isEmpty())
			setSelectedItem(this.lista.get(FIRSTINDEX));
	}

	@Override
	public Object getElementAt(int index) {
		return this.lista.get(index);
	}

	@Override
	public int getSize() {
		return this.lista.size();
	}

	@Override
	public Object getSelectedItem() {
		return this.selectedItem;
	}

	@Override
	public void setSelectedItem(Object anItem) {
		this.selectedItem = (AdministradoraCartao) anItem;
		// The -1, -1 range is the ComboBoxModel convention for a selection change. An argument
		// that is not an AdministradoraCartao fails on the cast above.
		fireContentsChanged(this, -1, -1);
	}

	public void setSelectedIndex(int index) {
		setSelectedItem(this.lista.get(index));
	}

	public void add(AdministradoraCartao tipoAdministradoraCartao) {
		this.lista.add(tipoAdministradoraCartao);

		fireIntervalAdded(this, this.getSize() - 1, this.getSize() - 1);

		this.setSelectedItem(this.lista.get(this.getSize() - 1));
	}

	public void addList(List<AdministradoraCartao> tipoAdministradoraCartao) {
		int primeiraLinha = this.getSize();

		this.lista.addAll(tipoAdministradoraCartao);

		// For example, 3 existing items plus 2 new ones report the range 3 to 4.
		if (!tipoAdministradoraCartao.isEmpty())
			fireIntervalAdded(this, primeiraLinha, primeiraLinha + tipoAdministradoraCartao.size() - 1);

		if (this.getSize() > 0)
			this.setSelectedItem(this.lista.get(FIRSTINDEX));
		else
			this.setSelectedItem(null);
	}

	public void remove() {
		// indexOf matches by equals. With no selection, or an item not found, nothing is removed,
		// but the selection still moves to the first item.
		int indice = this.lista.indexOf(getSelectedItem());

		if (indice >= 0) {
			this.lista.remove(indice);
			fireIntervalRemoved(this, indice, indice);
		}

		if (this.getSize() > 0)
			this.setSelectedItem(this.lista.get(FIRSTINDEX));
		else
			this.setSelectedItem(null);
	}

	public void clear() {
		int ultimaLinha = this.getSize() - 1;
		this.lista.clear();
		this.setSelectedItem(null);

		if (ultimaLinha >= 0)
			fireIntervalRemoved(this, FIRSTINDEX, ultimaLinha);
	}

	public List<AdministradoraCartao> getLista() {
		return lista;
	}

}
