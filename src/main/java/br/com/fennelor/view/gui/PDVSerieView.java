/*
 * Modal list of Serie records opened from the PDV frame, with a search field and buttons to add,
 * edit, view and delete. The parent is cast to PDV, whose SerieDAO reads and writes the records.
 * Add, edit and view open PDVSerieGUI with this dialog as parent; it reloads this table through
 * carregarTabela after a save. Edit, view and delete turn the selected view row into a model row
 * and read column 0 as the id. Search loads only the rows that listarFiltro returns for the typed
 * text.
 */
package br.com.fennelor.view.gui;

import br.com.fennelor.classes.beans.Serie;
import br.com.fennelor.classes.biblioteca.BibliotecaComponents;
import br.com.fennelor.classes.dao.SerieDAO;
import br.com.fennelor.classes.tablemodel.SerieTableModel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

public class PDVSerieView extends JDialog {

    /**
     * One table model instance, reused for every full or filtered load.
     */
    private SerieTableModel stm = new SerieTableModel();
    private SerieDAO sDAO;
    private PDV pdv;
    private JButton alterar;
    private JTextField campoPesquisa;
    private JButton excluir;
    private JButton fechar;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JButton novaSerie;
    private JButton pesquisar;
    private JTable tabela;
    private JButton visualizar;
    
    /**
     * The parent is cast to PDV, so any other JFrame throws ClassCastException; its DAO is kept
     * for every later query.
     */
    public PDVSerieView(JFrame parent, boolean modal) {
        super(parent, modal);

        pdv = (PDV) parent;
        sDAO = pdv.getSerieDAO();
        
        initComponents();

        // Installs stm over the empty placeholder model before shorterTable receives stm and the
        // table.
        carregarTabela();
        BibliotecaComponents.shorterTable(stm, tabela);
        BibliotecaComponents.setEscComponent(this);
        BibliotecaComponents.setIcon(this);
    }
    
    private void initComponents() {

        novaSerie = new JButton();
        alterar = new JButton();
        excluir = new JButton();
        jScrollPane1 = new JScrollPane();
        tabela = new JTable();
        jPanel1 = new JPanel();
        campoPesquisa = new JTextField();
        pesquisar = new JButton();
        fechar = new JButton();
        visualizar = new JButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        novaSerie.setText("Nova Serie");
        novaSerie.setMaximumSize(new Dimension(110, 23));
        novaSerie.setMinimumSize(new Dimension(110, 23));
        novaSerie.setPreferredSize(new Dimension(110, 23));
        novaSerie.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                novaSerieActionPerformed(evt);
            }
        });

        alterar.setText("Alterar");
        alterar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                alterarActionPerformed(evt);
            }
        });

        excluir.setText("Excluir");
        excluir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                excluirActionPerformed(evt);
            }
        });

        // Placeholder with column headers only; the first carregarTabela call replaces it with
        // stm.
        tabela.setModel(new DefaultTableModel(
                new Object[][] {
            
        },
                new String [] {
                    "ID", "CNPJ", "Modelo", "Serie", "Sequencia"
                }
            
        ));
        tabela.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tabelaMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(tabela);

        jPanel1.setBorder(BorderFactory.createTitledBorder("pesquisa"));

        campoPesquisa.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                campoPesquisaKeyPressed(evt);
            }
        });

        pesquisar.setIcon(new ImageIcon(getClass().getResource("/icons/loupe.png")));
        pesquisar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pesquisarActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(campoPesquisa)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(pesquisar))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(campoPesquisa, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(pesquisar, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                .addGap(0, 6, Short.MAX_VALUE))
        );

        fechar.setText("Fechar");
        fechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fecharActionPerformed(evt);
            }
        });

        visualizar.setText("Visualizar");
        visualizar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                visualizarActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(novaSerie, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                            .addComponent(visualizar, GroupLayout.PREFERRED_SIZE, 132, GroupLayout.PREFERRED_SIZE))
                        .addGap(12, 12, 12)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(excluir, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(alterar)
                                .addGap(154, 154, 154)
                                .addComponent(fechar, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );

        // Makes the four linked buttons the same width, whatever widths were given above.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {alterar, excluir, fechar, novaSerie});

        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 152, GroupLayout.PREFERRED_SIZE)
                .addGap(12, 12, 12)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(novaSerie, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(alterar)
                    .addComponent(fechar))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(excluir)
                    .addComponent(visualizar))
                .addGap(0, 12, Short.MAX_VALUE))
        );

        layout.linkSize(SwingConstants.VERTICAL, new Component[] {alterar, excluir, fechar, novaSerie});

        pack();
        setLocationRelativeTo(null);
    }

    /**
     * Passes no record, so the form inserts. It is modal, so setVisible blocks until the form is
     * closed.
     */
    private void novaSerieActionPerformed(ActionEvent evt) {
        
        PDVSerieGUI sGUI = new PDVSerieGUI(this, true);
        sGUI.setVisible(true);
    }

    private void alterarActionPerformed(ActionEvent evt) {
        alterar();
    }

    private void excluirActionPerformed(ActionEvent evt) {
        excluir();
    }

    private void tabelaMouseClicked(MouseEvent evt) {
        
        // A double click opens the selected row for editing, as the Alterar button does.
        if (evt.getClickCount() == 2) {
            alterar();
        }
    }

    private void campoPesquisaKeyPressed(KeyEvent evt) {
        
        // Enter in the search field runs the same filter as the loupe button, using the untrimmed
        // text.
        if(evt.getKeyCode() == KeyEvent.VK_ENTER) {
            carregarTabelaFiltro(campoPesquisa.getText());
        }
    }

    private void pesquisarActionPerformed(ActionEvent evt) {
        carregarTabelaFiltro(campoPesquisa.getText());
    }

    private void fecharActionPerformed(ActionEvent evt) {
        dispose();
    }

    private void visualizarActionPerformed(ActionEvent evt) {
        visualizar();
    }
    
    private void excluir() {

        // -1 means no row is selected; the user is told and nothing is deleted.
        if(tabela.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "Por favor, selecione uma serie!");
        } else {
            // The question has no parent component, so it is not placed over this dialog.
            int resposta = JOptionPane.showConfirmDialog(null, "Deseja realmente excluir serie?", "Alerta", JOptionPane.YES_NO_OPTION);

            if (resposta == JOptionPane.YES_OPTION) {

                // convertRowIndexToModel maps the selected view row to its model row, so a sorted
                // table still yields the id of the row shown. The DAO returns true on success, and
                // only then is the table reloaded.
                if (sDAO.excluir(tabela.getModel().getValueAt(tabela.convertRowIndexToModel(tabela.getSelectedRow()), 0).toString())) {
                    JOptionPane.showMessageDialog(this, "Exclusão efetuada com sucesso!");
                    carregarTabela();
                } else {
                    JOptionPane.showMessageDialog(this, "Erro ao efetuar exclusão!");
                }
            }
        }
    }
    
    /**
     * Same selection and id lookup as alterar, but the form opens with its fields disabled.
     */
    public void visualizar() {

        if(tabela.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "Por favor, selecione uma serie!");
        } else {

            String id = tabela.getModel().getValueAt(tabela.convertRowIndexToModel(tabela.getSelectedRow()), 0).toString();
            Serie s = sDAO.get(id);

            PDVSerieGUI sGUI = new PDVSerieGUI(this, true, s, true);
            sGUI.setVisible(true);
        }
    }

    /**
     * Loads the selected record fresh from the DAO by id and opens it editable. The form itself
     * reloads this table after saving.
     */
    public void alterar() {

        if(tabela.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "Por favor, selecione uma serie!");
        } else {
            String id = tabela.getModel().getValueAt(tabela.convertRowIndexToModel(tabela.getSelectedRow()), 0).toString();
            Serie s = sDAO.get(id);

            PDVSerieGUI sGUI = new PDVSerieGUI(this, true, s, false);
            sGUI.setVisible(true);
        }
    }
    
    public PDV getPdv() {
        return pdv;
    }
    
    /**
     * Loads every record from listar into stm and shows it in the table.
     */
    public void carregarTabela() {
        
        stm.addList(sDAO.listar());
        tabela.setModel(stm);
        // Renderers are set again after each setModel because JTable rebuilds its columns from a
        // new model, which drops renderers set on the old columns.
        tabela.getColumnModel().getColumn(0).setCellRenderer(BibliotecaComponents.retornCellRendere());
        tabela.getColumnModel().getColumn(1).setCellRenderer(BibliotecaComponents.retornCellRendere());
    }
    
    /**
     * Same as carregarTabela, but the rows come from listarFiltro with the typed text.
     */
    public void carregarTabelaFiltro(String nome) {
        
        stm.addList(sDAO.listarFiltro(nome));
        tabela.setModel(stm);
        tabela.getColumnModel().getColumn(0).setCellRenderer(BibliotecaComponents.retornCellRendere());
        tabela.getColumnModel().getColumn(1).setCellRenderer(BibliotecaComponents.retornCellRendere());
    }
}
