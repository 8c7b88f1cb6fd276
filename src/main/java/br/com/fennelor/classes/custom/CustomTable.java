/*
 * Modal dialog that lists any objects in a read-only table and appends a TOTAL row. It reads each
 * column's value by reflection from the field named in attributes. The four constructors differ
 * only in owner type and in whether a totalizer field name is given; each sets the size before
 * centering and then calls initComponents. BigDecimal fields feed the running total, dates are
 * shown as dd/MM/yyyy, and other values are shown as they are, with empty text for missing ones.
 */
package br.com.fennelor.classes.custom;

import br.com.fennelor.classes.biblioteca.Biblioteca;
import br.com.fennelor.classes.biblioteca.BibliotecaBigDecimal;
import br.com.fennelor.classes.biblioteca.BibliotecaComponents;
import br.com.fennelor.classes.biblioteca.BibliotecaDatas;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;

public class CustomTable<T> extends JDialog {

	private JTable table;
	private NonEditableTableModel tableModel;
	private String totalizerColumnsName;

	public CustomTable(JDialog parent, String title, List<T> dataSource, String[] columns, String[] attribute) {
		super(parent, true);

		this.setTitle(title);
		this.setSize(400, 300);
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// Centering against a null reference puts the dialog in the middle of the screen, using
		// the 400x300 size set just before.
		this.setLocationRelativeTo(null);
		BibliotecaComponents.setEscComponent(this);
		BibliotecaComponents.setIcon(this);

		initComponents(columns, dataSource, attribute);
	}

	public CustomTable(Frame parent, String title, List<T> dataSource, String[] columns, String[] attribute) {
		super(parent, true);

		this.setTitle(title);
		this.setSize(400, 300);
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		this.setLocationRelativeTo(null);
		BibliotecaComponents.setEscComponent(this);
		BibliotecaComponents.setIcon(this);

		initComponents(columns, dataSource, attribute);
	}

	public CustomTable(JDialog parent, String title, List<T> dataSource, String[] columns, String[] attribute,
			String totalizerColumnsName) {
		super(parent, true);

		this.totalizerColumnsName = totalizerColumnsName;

		this.setTitle(title);
		this.setSize(400, 300);
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		this.setLocationRelativeTo(null);
		BibliotecaComponents.setEscComponent(this);
		BibliotecaComponents.setIcon(this);

		initComponents(columns, dataSource, attribute);
	}

	public CustomTable(Frame parent, String title, List<T> dataSource, String[] columns, String[] attribute,
			String totalizerColumnsName) {
		super(parent, true);

		this.totalizerColumnsName = totalizerColumnsName;

		this.setTitle(title);
		this.setSize(400, 300);
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		this.setLocationRelativeTo(null);
		BibliotecaComponents.setEscComponent(this);
		BibliotecaComponents.setIcon(this);

		initComponents(columns, dataSource, attribute);
	}

	private void initComponents(String[] columns, List<T> dataSource, String[] attributes) {
		tableModel = new NonEditableTableModel(columns, 0);
		table = new JTable(tableModel);

		CustomCellRenderer renderer = new CustomCellRenderer();
		table.setDefaultRenderer(Object.class, renderer);

		table.setRowHeight(20);

		BigDecimal total = BigDecimal.ZERO;

		// Preencher a tabela com os dados
		for (T obj : dataSource) {
			// Cells are indexed by attribute position, so attributes[i] fills column i.
			Object[] row = new Object[columns.length];
			for (int i = 0; i < attributes.length; i++) {
				try {
					// The field is resolved per object, so objects in the list can declare the
					// field at different levels of their hierarchy. setAccessible lets private
					// fields be read.
					Field field = getField(obj.getClass(), attributes[i]);
					field.setAccessible(true);

					String type = field.getType().toString();

					if (type.contains("java.math.BigDecimal")) {
						BigDecimal value = (BigDecimal) field.get(obj);
						row[i] = BibliotecaBigDecimal.bigDecimalToStringOrZero(value);
						// With a totalizer name, only the BigDecimal field of that name is summed;
						// without one, every BigDecimal column is. For example, fields valor 10
						// and desconto 2 give 12 with no name and 10 with the name "valor".
						if (Biblioteca.verifica(this.totalizerColumnsName).isPresent() && field.getName().equals(this.totalizerColumnsName))
							total = total.add(value);
						else if(!Biblioteca.verifica(this.totalizerColumnsName).isPresent())
							total = total.add(value);
					} else if (type.contains("java.time.LocalDateTime")) {
						row[i] = Biblioteca.verifica(BibliotecaDatas.format((LocalDateTime)field.get(obj), "dd/MM/yyyy")).orElse("");
					} else
						row[i] = Biblioteca.verifica(field.get(obj)).orElse("");

				} catch (Exception e) {
					// A failure reading one cell is printed and leaves that cell null; the row is
					// still added.
					e.printStackTrace();
				}
			}
			tableModel.addRow(row);
		}

		// Adicionar uma linha para o total
		Object[] totalRow = { "TOTAL", BibliotecaBigDecimal.bigDecimalToStringOrZero(total) };
		// The label sits in the first column and the sum in the second; any other columns stay
		// empty.
		tableModel.addRow(totalRow);

		JScrollPane scrollPane = new JScrollPane(table);
		add(scrollPane, BorderLayout.CENTER);
	}

	/**
	 * Walks from the object's class up through its superclasses and returns the first declared
	 * field with that name, so inherited private fields are found too.
	 */
	private Field getField(Class<?> clazz, String fieldName) throws NoSuchFieldException {
		while (clazz != null) {
			try {
				return clazz.getDeclaredField(fieldName);
			} catch (NoSuchFieldException e) {
				clazz = clazz.getSuperclass();
			}
		}
		throw new NoSuchFieldException("Field " + fieldName + " not found in class hierarchy");
	}

}
