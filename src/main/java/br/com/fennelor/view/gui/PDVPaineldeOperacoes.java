/*
 * A Swing window that lists NFC-e sales from the PDV for a filter of date, hour, user, client and
 * status, and shows the count, gross total and net total of the rows. It also runs actions on the
 * selected row: cancel, duplicate into the current sale, reprint, view, e-mail, ask the authorizer
 * for the document's status, open TEF admin and open settings. The constructor builds the widgets,
 * then setResources creates the date formatter, loads today's sales into nfceTableModel and only
 * then installs that model on the table, so no filter load can run before it. Each filtered load
 * goes through carregarDadosFiltro, which fills the model and recomputes the totals. The shared
 * clientes list feeds the client filter and is emptied after each load from the filter controls. A
 * cancel runs on a worker thread: it is either local only or an event sent to the authorizer, then
 * it updates the document, closing subtotal, financial entries, items and stock, and may print a
 * receipt.
 */
package br.com.fennelor.view.gui;

import br.com.fennelor.classes.beans.Cliente;
import br.com.fennelor.classes.beans.Empresa;
import br.com.fennelor.classes.beans.Estoque;
import br.com.fennelor.classes.beans.NFCE;
import br.com.fennelor.classes.beans.NFCE_ITEM;
import br.com.fennelor.classes.beans.Produto;
import br.com.fennelor.classes.beans.ProdutoInsumo;
import br.com.fennelor.classes.beans.enums.BibliotecaImpressaoType;
import br.com.fennelor.classes.biblioteca.BibliotecaBigDecimal;
import br.com.fennelor.classes.biblioteca.BibliotecaComponents;
import br.com.fennelor.classes.biblioteca.BibliotecaImpressao;
import br.com.fennelor.classes.dao.NFCeDAO;
import br.com.fennelor.classes.dao.NFCeItemDAO;
import br.com.fennelor.classes.dao.ProdutoEstoqueDAO;
import br.com.fennelor.classes.dao.UsuarioDAO;
import br.com.fennelor.classes.error.ErrorController;
import br.com.fennelor.classes.tablemodel.NFCeTableModel;
import br.com.fennelor.classes.utils.Constant;
import br.com.selvitec.conssitnfe.TRetConsSitNFe;
import br.com.selvitec.enveventocancnfe.TRetEnvEvento;
import br.com.selvitec.util.DFeServiceUtil;
import br.com.selvitec.util.TransformXmlUtil;

import com.google.common.io.Files;
import com.toedter.calendar.JDateChooser;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Paths;
import java.rmi.RemoteException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.print.PrintException;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSpinner.DateEditor;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.xml.bind.JAXBException;
import javax.xml.stream.XMLStreamException;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

/**
 * Uses the parent PDV for shared DAOs, web-service settings, the current user, shift and register.
 * Most actions read model column 0 of the selected row as the NFC-e id and reload the document
 * through nfceDAO before acting on it.
 */
public class PDVPaineldeOperacoes extends JFrame {

    /**
     * Created here rather than taken from the PDV; it fills the user combo and turns the selected
     * user name into a code for the filter.
     */
    private UsuarioDAO uDAO;
    /**
     * Taken from the parent PDV, so reads and updates here use the same DAO instance as the sale
     * screen.
     */
    private NFCeDAO nfceDAO;
    /**
     * Also taken from the PDV; it lists a product's inputs and writes the stock return records
     * when a sale is cancelled.
     */
    private ProdutoEstoqueDAO produtoEstoqueDAO;
    /**
     * Client codes as text for the client filter. The filter methods add at most one code from the
     * combo, and only when the list is empty. The list is cleared after each filtered load from
     * the filter controls, so a list passed in through setClientes lasts for one query.
     */
    private List<String> clientes;
    private PDV pdv;
    /**
     * The only model the table gets after setResources; loads put their result in it, and the
     * totals are summed from its list.
     */
    private NFCeTableModel nfceTableModel;
    /**
     * Pattern "yyyy-MM-dd " with a trailing space, so the spinner hour text can be appended
     * directly after the date. It is null until setResources creates it, so carregarDadosFiltro
     * cannot run before that.
     */
    private SimpleDateFormat simpleDateFormat;

    /**
     * The order is required: setResources reads the components that initComponents creates and
     * fills the table, so it has to run second.
     */
    public PDVPaineldeOperacoes(PDV pdv) {
        this.pdv = pdv;
        this.uDAO = new UsuarioDAO();
        // The NFC-e and stock DAOs come from the PDV instead of new instances.
        this.nfceDAO = pdv.getNfceDAO();
        this.produtoEstoqueDAO = pdv.getProdutoEstoqueDAO();
        this.clientes = new ArrayList<>();
        this.nfceTableModel = new NFCeTableModel();
        initComponents();
        setResources();
        /*If the escape button  is pressed. */
        BibliotecaComponents.setEscComponent(this);
        BibliotecaComponents.setIcon(this);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new JPanel();
        jLabel22 = new JLabel();
        jLabel28 = new JLabel();
        totalVenda = new JLabel();
        qtVendas = new JLabel();
        jLabel23 = new JLabel();
        totalVendaLiquido = new JLabel();
        jPanel4 = new JPanel();
        cancelar = new JButton();
        recuperar = new JButton();
        detalhar = new JButton();
        reimprimir = new JButton();
        email = new JButton();
        fechar = new JButton();
        adminTEF = new JButton();
        consultarNFCe = new JButton();
        configuracoes = new JButton();
        jScrollPane3 = new JScrollPane();
        tabela = new JTable();
        jPanel7 = new JPanel();
        jLabel10 = new JLabel();
        selecionarClientes = new JButton();
        jLabel11 = new JLabel();
        concluido = new JRadioButton();
        cancelado = new JRadioButton();
        jLabel14 = new JLabel();
        jLabel15 = new JLabel();
        jLabel16 = new JLabel();
        aplicar = new JButton();
        jLabel18 = new JLabel();
        jLabel19 = new JLabel();
        dataInicial = new JDateChooser();
        dataFinal = new JDateChooser();
        cbUsuarios = new JComboBox<Object>();
        cbClientes = new JComboBox<Object>();
        // The start-hour spinner defaults to today at 00:00. Only hour and minute are zeroed, so
        // seconds and milliseconds keep their values from the current clock. Both spinners step by
        // hour and have no minimum or maximum.
        Calendar date = Calendar.getInstance();
        date.set(Calendar.HOUR_OF_DAY, 0);
        date.set(Calendar.MINUTE, 0);
        SpinnerDateModel sm = new SpinnerDateModel(date.getTime(), null, null, Calendar.HOUR_OF_DAY);
        horainicio = new JSpinner(sm);
        // The end-hour spinner defaults to today at 23:59:59.999, the last instant of the day, so
        // the first load covers the whole day.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        java.util.Date date2 = cal.getTime();
        SpinnerDateModel sm2 = new SpinnerDateModel(date2, null, null, Calendar.HOUR_OF_DAY);
        horafim = new JSpinner(sm2);
        todos = new JRadioButton();

        // Closing the window disposes only this frame; the PDV that opened it is a separate window
        // and is not closed.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Movimento do Caixa");
        // The window cannot be resized, and the vertical layout fixes the table's height, so extra
        // rows scroll inside jScrollPane3.
        setMinimumSize(new Dimension(748, 613));
        setResizable(false);

        // The summary panel; carregarTotalizadores writes its three value labels after each load.
        jPanel1.setBorder(BorderFactory.createTitledBorder(null, "Vendido", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 14))); // NOI18N

        jLabel22.setFont(new Font("Tahoma", Font.PLAIN, 14)); // NOI18N
        jLabel22.setText("Total de vendas R$");

        jLabel28.setFont(new Font("Tahoma", Font.PLAIN, 14)); // NOI18N
        jLabel28.setText("Qt de vendas");

        totalVenda.setFont(new Font("Dialog", Font.BOLD, 14)); // NOI18N
        // Placeholder text until the first load from setResources replaces it.
        totalVenda.setText("0,000");

        qtVendas.setFont(new Font("Dialog", Font.BOLD, 14)); // NOI18N
        qtVendas.setText("0");

        jLabel23.setFont(new Font("Tahoma", Font.PLAIN, 14)); // NOI18N
        jLabel23.setText("Total de vendas (Líquido) R$");

        totalVendaLiquido.setFont(new Font("Dialog", Font.BOLD, 14)); // NOI18N
        totalVendaLiquido.setText("0,000");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel22)
                .addGap(18, 18, 18)
                .addComponent(totalVenda, -2, 100, -2)
                .addGap(18, 18, 18)
                .addComponent(jLabel23)
                .addGap(18, 18, 18)
                .addComponent(totalVendaLiquido, -2, 100, -2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, 32767)
                .addComponent(jLabel28)
                .addGap(18, 18, 18)
                .addComponent(qtVendas)
                .addContainerGap())
        );

        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel28)
                        .addComponent(qtVendas))
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel23)
                        .addComponent(totalVendaLiquido))
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel22)
                        .addComponent(totalVenda)))
                .addContainerGap(-1, 32767))
        );

        // The operations panel: nine action buttons in a three-column grid, each of which works on
        // the selected table row.
        jPanel4.setBorder(BorderFactory.createTitledBorder(null, "Operações", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 14))); // NOI18N

        jPanel4.setFont(new Font("Tahoma", Font.PLAIN, 14)); // NOI18N

        cancelar.setFont(new Font("Tahoma", Font.PLAIN, 14)); // NOI18N
        cancelar.setText("Cancelar");
        // Each button handler forwards to a private method further down, so the actions can be
        // read apart from the layout code.
        cancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelarActionPerformed(evt);
            }
        });

        recuperar.setFont(new Font("Tahoma", Font.PLAIN, 14)); // NOI18N
        recuperar.setText("Duplicar operação");
        recuperar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                recuperarActionPerformed(evt);
            }
        });

        detalhar.setFont(new Font("Tahoma", Font.PLAIN, 14)); // NOI18N
        detalhar.setText("Detalhar ");
        detalhar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                detalharActionPerformed(evt);
            }
        });

        reimprimir.setFont(new Font("Tahoma", Font.PLAIN, 14)); // NOI18N
        reimprimir.setText("Reimprimir");
        reimprimir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                reimprimirActionPerformed(evt);
            }
        });

        email.setFont(new Font("Tahoma", Font.PLAIN, 14)); // NOI18N
        email.setText("Enviar email");
        email.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                emailActionPerformed(evt);
            }
        });

        fechar.setFont(new Font("Tahoma", Font.PLAIN, 14)); // NOI18N
        fechar.setText("Fechar (Esc)");
        fechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fecharActionPerformed(evt);
            }
        });

        adminTEF.setFont(new Font("Tahoma", Font.PLAIN, 14)); // NOI18N
        adminTEF.setText("Administrador TEF");
        adminTEF.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                adminTEFActionPerformed(evt);
            }
        });

        consultarNFCe.setFont(new Font("Tahoma", Font.PLAIN, 14)); // NOI18N
        consultarNFCe.setText("Consultar NFCe");
        consultarNFCe.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                consultarNFCeActionPerformed(evt);
            }
        });

        configuracoes.setFont(new Font("Tahoma", Font.PLAIN, 14)); // NOI18N
        configuracoes.setText("Configurações");
        configuracoes.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                configuracoesActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addGap(80, 80, 80)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(email, -1, -1, 32767)
                    .addComponent(reimprimir, -1, -1, 32767)
                    .addComponent(configuracoes, GroupLayout.Alignment.TRAILING, -1, -1, 32767))
                .addGap(6, 6, 6)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(adminTEF, -2, 180, -2)
                    .addComponent(recuperar, -2, 180, -2)
                    .addComponent(consultarNFCe, -2, 180, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(detalhar, -1, 106, 32767)
                    .addComponent(cancelar, -1, -1, 32767)
                    .addComponent(fechar, -1, -1, 32767))
                .addGap(80, 80, 80))
        );

        // All nine action buttons share one width here, and one height in the vertical link below,
        // so the grid stays even.
        jPanel4Layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {adminTEF, cancelar, configuracoes, consultarNFCe, detalhar, email, fechar, recuperar, reimprimir});

        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addComponent(reimprimir, -2, 30, -2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(email, -2, 30, -2))
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addComponent(adminTEF, -2, 30, -2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(recuperar, -2, 30, -2))
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addComponent(cancelar, -2, 30, -2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(detalhar, -2, 30, -2)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(fechar, -2, 30, -2)
                    .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(consultarNFCe, -2, 30, -2)
                        .addComponent(configuracoes, -2, 30, -2)))
                .addContainerGap(-1, 32767))
        );

        jPanel4Layout.linkSize(SwingConstants.VERTICAL, new Component[] {adminTEF, cancelar, configuracoes, consultarNFCe, detalhar, email, fechar, recuperar, reimprimir});

        cancelar.getAccessibleContext().setAccessibleDescription("");
        recuperar.getAccessibleContext().setAccessibleDescription("");
        detalhar.getAccessibleContext().setAccessibleDescription("");
        reimprimir.getAccessibleContext().setAccessibleDescription("");
        email.getAccessibleContext().setAccessibleDescription("");
        fechar.getAccessibleContext().setAccessibleDescription("");
        adminTEF.getAccessibleContext().setAccessibleDescription("");
        consultarNFCe.getAccessibleContext().setAccessibleDescription("");
        configuracoes.getAccessibleContext().setAccessibleDescription("");

        tabela.setFont(new Font("Tahoma", Font.PLAIN, 14)); // NOI18N
        // An empty placeholder model; carregarModeloTabela replaces it with nfceTableModel during
        // setResources.
        tabela.setModel(new DefaultTableModel(new Object [][] {

        }, new String [] {

        }));
        // Auto-resize is off, so the preferred widths from carregarPreferenciasColunas are kept
        // and wide rows scroll sideways.
        tabela.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        jScrollPane3.setViewportView(tabela);

        jPanel7.setBorder(BorderFactory.createTitledBorder("Pesquisar"));

        jLabel10.setFont(new Font("Tahoma", Font.PLAIN, 14)); // NOI18N
        jLabel10.setText("Razão social");

        // The button has no visible label text of its own beyond this default, and its handler
        // does nothing.
        selecionarClientes.setText("jButton1");
        selecionarClientes.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selecionarClientesActionPerformed(evt);
            }
        });

        jLabel11.setFont(new Font("Tahoma", Font.PLAIN, 14)); // NOI18N
        jLabel11.setText("Situação");

        // The three status radios are not in a ButtonGroup; each handler clears the other two, and
        // that keeps only one of them selected.
        concluido.setFont(new Font("Tahoma", Font.PLAIN, 14)); // NOI18N
        concluido.setText("Concluido");
        concluido.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                concluidoActionPerformed(evt);
            }
        });

        cancelado.setFont(new Font("Tahoma", Font.PLAIN, 14)); // NOI18N
        cancelado.setText("Cancelado");
        cancelado.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                canceladoActionPerformed(evt);
            }
        });

        jLabel14.setFont(new Font("Tahoma", Font.PLAIN, 14)); // NOI18N
        jLabel14.setText("Usuário");

        jLabel15.setFont(new Font("Tahoma", Font.PLAIN, 14)); // NOI18N
        jLabel15.setText("De");

        jLabel16.setFont(new Font("Tahoma", Font.PLAIN, 14)); // NOI18N
        jLabel16.setText("Ate");

        aplicar.setFont(new Font("Tahoma", Font.PLAIN, 14)); // NOI18N
        aplicar.setText("Aplicar filtro");
        aplicar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                aplicarActionPerformed(evt);
            }
        });

        jLabel18.setFont(new Font("Tahoma", Font.PLAIN, 14)); // NOI18N
        jLabel18.setText("Horas");

        jLabel19.setFont(new Font("Tahoma", Font.PLAIN, 14)); // NOI18N
        jLabel19.setText("Horas");

        dataInicial.setFont(new Font("Tahoma", Font.PLAIN, 14)); // NOI18N

        dataFinal.setFont(new Font("Tahoma", Font.PLAIN, 14)); // NOI18N

        cbUsuarios.setFont(new Font("Tahoma", Font.PLAIN, 14)); // NOI18N
        cbUsuarios.setModel(new DefaultComboBoxModel<>(new String[] { "(Todos)" }));

        cbClientes.setFont(new Font("Tahoma", Font.PLAIN, 14)); // NOI18N
        cbClientes.setModel(new DefaultComboBoxModel<>(new String[] { "(Todos)", "(Alguns)" }));
        cbClientes.setMaximumSize(new Dimension(65, 20));

        // The editor shows only hours and minutes, but the value is still a full Date, and the
        // filter methods cut the time from its toString text.
        DateEditor de = new DateEditor(horainicio, "HH:mm");
        horainicio.setEditor(de);
        horainicio.setFont(new Font("Tahoma", Font.PLAIN, 14)); // NOI18N

        DateEditor de2 = new DateEditor(horafim, "HH:mm");
        horafim.setEditor(de2);
        horafim.setFont(new Font("Tahoma", Font.PLAIN, 14));

        todos.setFont(new Font("Tahoma", Font.PLAIN, 14)); // NOI18N
        todos.setText("Todos");
        todos.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                todosActionPerformed(evt);
            }
        });

        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addGap(12, 12, 12)
                .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel10)
                    .addComponent(jLabel11))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(jPanel7Layout.createSequentialGroup()
                        .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel7Layout.createSequentialGroup()
                                .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(cancelado)
                                    .addComponent(concluido))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabel16)
                                    .addComponent(jLabel15)))
                            .addComponent(todos))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(dataInicial, -1, 132, 32767)
                            .addComponent(dataFinal, -1, -1, 32767)))
                    .addComponent(cbClientes, -2, 240, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel7Layout.createSequentialGroup()
                        .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel7Layout.createSequentialGroup()
                                .addComponent(jLabel19)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(horafim))
                            .addGroup(jPanel7Layout.createSequentialGroup()
                                .addComponent(jLabel18)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(horainicio)))
                        .addGap(174, 174, 174))
                    .addGroup(jPanel7Layout.createSequentialGroup()
                        .addComponent(selecionarClientes, -2, 38, -2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jLabel14)
                        .addGap(22, 22, 22)
                        .addComponent(cbUsuarios, -2, 115, -2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(aplicar, -2, 114, -2)
                        .addGap(0, 0, 32767))))
        );

        jPanel7Layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jLabel10, jLabel11});

        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addGap(11, 11, 11)
                .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(selecionarClientes)
                        .addComponent(jLabel10)
                        .addComponent(cbClientes, -1, -1, -2))
                    .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(cbUsuarios, -2, -1, -2)
                        .addComponent(aplicar)
                        .addComponent(jLabel14)))
                .addGap(8, 8, 8)
                .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel7Layout.createSequentialGroup()
                        .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel11)
                            .addGroup(jPanel7Layout.createSequentialGroup()
                                .addComponent(dataInicial, -2, -1, -2)
                                .addGap(8, 8, 8)
                                .addComponent(dataFinal, -2, -1, -2))
                            .addGroup(jPanel7Layout.createSequentialGroup()
                                .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(jLabel18)
                                    .addComponent(horainicio, -2, -1, -2))
                                .addGap(4, 4, 4)
                                .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(horafim, -2, -1, -2)
                                    .addComponent(jLabel19))))
                        .addGap(24, 24, 24))
                    .addGroup(jPanel7Layout.createSequentialGroup()
                        .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(concluido)
                            .addComponent(jLabel15))
                        .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(cancelado)
                            .addComponent(jLabel16))
                        .addGap(0, 0, 32767)
                        .addComponent(todos))))
        );

        jPanel7Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel10, jLabel11});

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(12, 12, 12)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(jPanel7, -1, -1, 32767)
                            .addComponent(jScrollPane3)
                            .addComponent(jPanel1, -1, -1, 32767))
                        .addGap(12, 12, 12))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jPanel4, -2, -1, -2)
                        .addContainerGap())))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel7, -2, -1, -2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane3, -2, 194, -2)
                .addGap(12, 12, 12)
                .addComponent(jPanel1, -2, -1, -2)
                .addGap(12, 12, 12)
                .addComponent(jPanel4, -2, -1, -2)
                .addGap(18, 18, 18))
        );

        // pack sizes the frame from the layouts before the frame is centered on the screen.
        pack();
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

    private void adminTEFActionPerformed(ActionEvent evt) {//GEN-FIRST:event_adminTEFActionPerformed
        getAdminTEF();
    }//GEN-LAST:event_adminTEFActionPerformed

    private void aplicarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_aplicarActionPerformed
        try {

            // The cast to Cliente holds because setComboClientes adds only client objects after
            // the two placeholder strings.
            if (!cbClientes.getSelectedItem().toString().equals("(Todos)") && !cbClientes.getSelectedItem().toString().equals("(Alguns)") && clientes.isEmpty()) {
                clientes.add(((Cliente) cbClientes.getSelectedItem()).getCodigo() + "");
            } else {
                if (clientes.size() > 0) {
                    cbClientes.setSelectedIndex(1);
                } else {
                    cbClientes.setSelectedIndex(0);
                }
            }

            // The selected user text is resolved to a user and its code. A code of 0 becomes an
            // empty string before it is passed on.
            String codigoUsuario = uDAO.getUsuarioPorNome(cbUsuarios.getSelectedItem().toString()).getCodigo() + "";
            // Status comes from the radios: "C" when Cancelado is set, otherwise "A" when
            // Concluido is set, otherwise empty. The dates come from the date choosers, and the
            // hours are cut from each spinner's Date text.
            carregarDadosFiltro(
                    dataInicial.getDate(),
                    dataFinal.getDate(),
                    horainicio.getValue().toString().substring(11, 18),
                    horafim.getValue().toString().substring(11, 18),
                    codigoUsuario.equals("0") ? "" : codigoUsuario,
                    clientes,
                    cancelado.isSelected() ? "C" : concluido.isSelected() ? "A" : ""
            );
            // Emptied after the load, so the next filter starts with no client list unless one is
            // set again.
            clientes.clear();
        } catch (ParseException ex) {
            // A ParseException from the load is shown to the user, and the table keeps its
            // previous rows.
            JOptionPane.showMessageDialog(null, "Não foi possível carregar a tabela!\n" + ex);
        }
    }//GEN-LAST:event_aplicarActionPerformed

    private void selecionarClientesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_selecionarClientesActionPerformed

    }//GEN-LAST:event_selecionarClientesActionPerformed

    private void fecharActionPerformed(ActionEvent evt) {//GEN-FIRST:event_fecharActionPerformed
        dispose();
    }//GEN-LAST:event_fecharActionPerformed

    private void detalharActionPerformed(ActionEvent evt) {//GEN-FIRST:event_detalharActionPerformed
        detalhar();
    }//GEN-LAST:event_detalharActionPerformed

    private void cancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cancelarActionPerformed
        cancelar();
    }//GEN-LAST:event_cancelarActionPerformed

    private void recuperarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_recuperarActionPerformed
        recuperar();
    }//GEN-LAST:event_recuperarActionPerformed

    private void reimprimirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_reimprimirActionPerformed
        reimprimir();
    }//GEN-LAST:event_reimprimirActionPerformed

    private void todosActionPerformed(ActionEvent evt) {//GEN-FIRST:event_todosActionPerformed
        if (todos.isSelected()) {
            concluido.setSelected(false);
            cancelado.setSelected(false);
            carregarTabelaFiltroNovo("");
        }
    }//GEN-LAST:event_todosActionPerformed

    /**
     * Selecting Cancelado clears the other radios and reloads with status "C"; clearing it reloads
     * nothing.
     */
    private void canceladoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_canceladoActionPerformed
        if (cancelado.isSelected()) {
            concluido.setSelected(false);
            todos.setSelected(false);
            carregarTabelaFiltroNovo("C");
        }
    }//GEN-LAST:event_canceladoActionPerformed

    /**
     * Selecting Concluido clears the other radios and reloads with status "A"; clearing it reloads
     * nothing.
     */
    private void concluidoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_concluidoActionPerformed
        if (concluido.isSelected()) {
            cancelado.setSelected(false);
            todos.setSelected(false);
            carregarTabelaFiltroNovo("A");
        }
    }//GEN-LAST:event_concluidoActionPerformed

    private void consultarNFCeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_consultarNFCeActionPerformed
        consultar();
    }//GEN-LAST:event_consultarNFCeActionPerformed

    private void emailActionPerformed(ActionEvent evt) {//GEN-FIRST:event_emailActionPerformed
        enviarEmail();
    }//GEN-LAST:event_emailActionPerformed

    private void configuracoesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_configuracoesActionPerformed
        config();
    }//GEN-LAST:event_configuracoesActionPerformed

    /**
     * Asks the authorizer for the status of the selected document and shows the returned status
     * code, reason and key in a modal dialog. The environment argument is "1" when the company's
     * ambiente is "P" and "2" otherwise. The service address comes from the web-service settings,
     * looked up by the company's UF and the service name.
     */
    private void consultar() {
        if (tabela.getSelectedRow() != -1) {
            int resposta = JOptionPane.showConfirmDialog(null, "Deseja realmente consultar operação?", "Alerta", JOptionPane.YES_NO_OPTION);
            if (resposta == JOptionPane.YES_OPTION) {
                try {
                    // The selected view row is converted to its model row, so the id in model
                    // column 0 is the right one even if the view order differs from the model.
                    String id = tabela.getModel().getValueAt(tabela.convertRowIndexToModel(tabela.getSelectedRow()), 0).toString();
                    NFCE nfce = nfceDAO.get(id);
                    TRetConsSitNFe consSitNFe = DFeServiceUtil.consSitNFe(
                            pdv.getWsDFe().getCertificado(),
                            pdv.getPv().getCodigo_empresa().getAmbiente().equals("P") ? "1" : "2",
                            nfce.getChave_nfe(),
                            pdv.getWsDFe().getCacerts(),
                            pdv.getWsDFe().getIni().get(pdv.getPv().getCodigo_empresa().getUf(), "NfeConsulta4")
                    );
                    new PDVConsultaNFCe(this, true, consSitNFe.getCStat(), consSitNFe.getXMotivo(),
                            consSitNFe.getChNFe()).setVisible(true);
                } catch (XMLStreamException | RemoteException | FileNotFoundException | JAXBException ex) {
                    ErrorController.getViewError(ex, "Erro ao realizar operação", ex.getMessage(), null).setVisible(true);
                }
            }
        } else {
            JOptionPane.showMessageDialog(null, "Por favor selecione uma operação!", "Alerta", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * TEF admin opens only when the point of sale's TEF type is 1; any other value shows a message
     * that configuration is pending.
     */
    private void getAdminTEF() {
        if (pdv.getCaixa().getCodigo_ponto_venda().getTipo_tef() == 1) {
            pdv.getTefController().getAdminTef();
        } else {
            JOptionPane.showMessageDialog(null, "Não foi possível carregar o TEF (Configuração pendente)!\n");
        }
    }

    private void config() {
        new PDVConfiguracaoGUI(pdv).setVisible(true);
    }

    public PDV getPDV() {
        return pdv;
    }

    /**
     * The same load as aplicar, but the status comes from the radio handler and the client combo
     * is not reset.
     */
    private void carregarTabelaFiltroNovo(String status) {
        try {
            // As in aplicar, a specific client is queued only when no codes are queued already.
            if (!cbClientes.getSelectedItem().toString().equals("(Todos)") && !cbClientes.getSelectedItem().toString().equals("(Alguns)") && clientes.isEmpty()) {
                clientes.add(((Cliente) cbClientes.getSelectedItem()).getCodigo() + "");
            }
            String codigoUsuario = uDAO.getUsuarioPorNome(cbUsuarios.getSelectedItem().toString()).getCodigo() + "";
            carregarDadosFiltro(
                    dataInicial.getDate(),
                    dataFinal.getDate(),
                    horainicio.getValue().toString().substring(11, 18),
                    horafim.getValue().toString().substring(11, 18),
                    codigoUsuario.equals("0") ? "" : codigoUsuario,
                    clientes,
                    status
            );
            // Cleared after the load, as in aplicar.
            clientes.clear();
        } catch (ParseException ex) {
            JOptionPane.showMessageDialog(null, "Não foi possível carregar a tabela!\n" + ex);
        }
    }

    /**
     * The document is read on the calling thread. Printing runs on a new thread so the Loading
     * window can show progress, and that window is disposed when the print call returns.
     */
    public void reimprimir() {
        if (tabela.getSelectedRow() != -1) {
            int resposta = JOptionPane.showConfirmDialog(null, "Deseja realmente reimprimir operação?", "Alerta", JOptionPane.YES_NO_OPTION);
            if (resposta == JOptionPane.YES_OPTION) {
                String id = tabela.getModel().getValueAt(tabela.convertRowIndexToModel(tabela.getSelectedRow()), 0).toString();
                NFCE nfce = nfceDAO.get(id);
                Loading loading = new Loading();
                loading.setVisible(true);
                new Thread() {
                    @Override
                    public void run() {
                        loading.count.setText("Aguarde! Imprimindo...");
                        pdv.imprimirNFCe(nfce, BibliotecaImpressaoType.IMPRIMIR, false);
                        // The window text changes once more right before the window is disposed.
                        loading.count.setText("Salvando...");
                        loading.dispose();
                    }
                }.start();
            }
        } else {
            JOptionPane.showMessageDialog(null, "Por favor selecione uma operação!", "Alerta", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Copies the items of the selected sale into the PDV's current sale and then closes this
     * window. Unlike the other actions, it reads column 0 straight from the view row without
     * converting it to the model row.
     */
    private void recuperar() {
        if (tabela.getSelectedRow() != -1) {
            int resposta = JOptionPane.showConfirmDialog(null, "Deseja realmente recuperar operação?", "Alerta", JOptionPane.YES_NO_OPTION);
            if (resposta == JOptionPane.YES_OPTION) {
                String codigo = tabela.getValueAt(tabela.getSelectedRow(), 0).toString();
                // The items to duplicate come from the DAO for this register number, sale code and
                // current user.
                List<NFCE_ITEM> lista = pdv.getNfceItemDAO().recuperarItensDuplicar(pdv.getNumeroCaixa(), codigo, pdv.getUsuario());
                lista.forEach((t) -> {
                    // The stored quantity is divided by the barcode's multiplier, and below the
                    // price is multiplied by it, so each item is entered again per barcode unit.
                    // For example, 12 with a multiplier of 6 gives 2.
                    BigDecimal quantidade = t.getQuantidade().divide(BibliotecaBigDecimal.stringToBigDecimal(t.getCodigoBarras().getMultiplicador()));
                    // A whole result is written with no decimals, for example "2". Any other
                    // result is rounded up to three places, for example 1.5 becomes "1.500".
                    pdv.setQuantidade(BibliotecaBigDecimal.isFracaoIgualZero(quantidade)
                            ? quantidade.setScale(0, RoundingMode.HALF_UP).toString()
                            : quantidade.setScale(3, RoundingMode.UP).toString());
                    // The price per barcode unit is the sale price times the multiplier. For
                    // example, 4.50 with a multiplier of 6 gives 27.00.
                    pdv.setValorProduto(BibliotecaBigDecimal.bigDecimalToString(
                            t.getCodigoBarras().getProduto().getPreco_venda().multiply(
                                    BibliotecaBigDecimal.stringToBigDecimal(t.getCodigoBarras().getMultiplicador())
                            )
                    ));
                    // Quantity and price are set on the PDV before this call for each item, so
                    // each item goes in with its own values.
                    pdv.setItemVenda(t.getCodigoBarras());
                });
                // Runs after every item has been handed to the PDV.
                dispose();
            }
        } else {
            JOptionPane.showMessageDialog(null, "Por favor selecione uma operação!", "Alerta", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Only a row whose column 3 reads "Venda Realizada" can be cancelled; any other row gets a
     * warning. After confirmation, the work runs on a new thread behind a Loading window. The
     * finally block disposes that window on every path, including when the reason dialog is
     * dismissed.
     */
    private void cancelar() {
        if (tabela.getSelectedRow() != -1) {
            if (tabela.getValueAt(tabela.getSelectedRow(), 3).equals("Venda Realizada")) {
                int resposta = JOptionPane.showConfirmDialog(null, "Deseja realmente cancelar o documento?", "Alerta", JOptionPane.YES_NO_OPTION);
                if (resposta == JOptionPane.YES_OPTION) {
                    Loading loading = new Loading();
                    loading.setVisible(true);
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                String id = tabela.getModel().getValueAt(tabela.convertRowIndexToModel(tabela.getSelectedRow()), 0).toString();
                                NFCE nfce = nfceDAO.get(id);
                                // The reason field starts as "DADOS DIVERGENTES". Dismissing the
                                // dialog gives null and cancels nothing.
                                String motivo = JOptionPane.showInputDialog("Digite o motivo de cancelamento: ", "DADOS DIVERGENTES");
                                if (motivo == null) {
                                    return;
                                }
                                loading.count.setText("Validando licença... Cancelando...");
                                // With the fiscal module off, the cancel is local only. With it
                                // on, the cancel goes to the authorizer when web-service settings
                                // exist; when they are null, nothing is cancelled.
                                if (!pdv.isEnableModuloFiscal()) {
                                    cancelarVenda(nfce, motivo);
                                } else if (pdv.getWsDFe() != null) {
                                    loading.count.setText("Cancelando xml por WS...");
                                    cancelarXMLWS(nfce, motivo);
                                }
                            } catch (Exception ex) {
                                ErrorController.getViewError(ex, "Erro ao realizar operação", ex.getMessage(), null).setVisible(true);
                            } finally {
                                loading.dispose();
                            }

                        }
                    }.start();
                }
            } else {
                JOptionPane.showMessageDialog(null, "Documento foi cancelado ou é inválido!", "Alerta", JOptionPane.WARNING_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(null, "Por favor selecione um documento!", "Alerta", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Local cancellation without the authorizer. The order is: mark the document cancelled, take
     * the total off the closing subtotal, cancel the financial entries, items and stock, then
     * refresh the table and print. A failed document update stops before the subtotal.
     */
    private void cancelarVenda(NFCE nfce, String motivo) throws ParseException, PrintException, IOException {
        // The cancel time is formatted with the PDV's date format; the status "C" is what the
        // filter's Cancelado option asks for.
        nfce.setData_hora_cancelamento(pdv.getSdf().format(Calendar.getInstance().getTime()));
        nfce.setMotivo_cancelamento(motivo);
        nfce.setMotivo("CANCELAMENTO");
        nfce.setStatus("C");
        // Stores a fixed protocol value, since this path gets no protocol from an authorizer;
        // imprimir prints it as the cancel protocol.
        nfce.setProtocolo("999999999999999");
        NFCeItemDAO nfceItemDAO = pdv.getNfceItemDAO();
        // The closing subtotal, financial entries, items and stock are touched only when the
        // document update succeeds; a failed update (its error already shown) ends here.
        if (nfceDAO.alterar(nfce)) {
            // The sale total is taken off ("-") the closing subtotal for the current point of
            // sale, shift, payment type and user.
            pdv.getFechamentoDAO().atualizarSubtotalFechamento(nfce.getValor_total(), "-",
                    pdv.getPv().getCodigo_ponto_venda(), pdv.getTurno().getCodigo_turno(),
                    nfce.getCodigo_tipo_pagamento().getCodigo(), pdv.getUsuario().getCodigo());
            //marcas o financeiro para cancelado se houver
            if (pdv.getLicencaFinanceiro() != null && pdv.getLicencaFinanceiro().isStatus()) {
                // Financial entries for this document and register are cancelled only when a
                // financial license exists and is active.
                pdv.getFinalizadorOperacaoDAO().cancelarByNFCe(nfce.getCodigo(), pdv.getCaixa().getCodigo());
            }
            // Items are reloaded by document code. Items whose cancelada flag is not "N" are
            // skipped, so only items still active are cancelled and returned to stock.
            ArrayList<NFCE_ITEM> lista = nfceDAO.getItemNFe(String.valueOf(nfce.getCodigo()));
            lista.forEach(item -> {
                if (item.getCancelada().equals("N")) {
                    nfceItemDAO.cancelarItem(item);
                    // A product with inputs returns each input with the sold item's quantity and a
                    // note naming the source product; a product without inputs is returned itself.
                    List<ProdutoInsumo> listaInsumos = produtoEstoqueDAO.listarInsumos(item.getCodigo_produto().getCodigo());
                    if (!listaInsumos.isEmpty()) {
                        listaInsumos.forEach(insumo -> {
                            processarMovimentacaoEstoque(insumo.getCodigo_produto_insumo(),
                                    item.getQuantidade(), " ORIGEM DO PRODUTO: " + insumo.getCodigo_produto().getCodigo());
                        });
                    } else {
                        processarMovimentacaoEstoque(item.getCodigo_produto(), item.getQuantidade());
                    }
                }
            });
        } else {
            return;
        }
        // After the updates come the message, a reload, and then the cancel receipt according to
        // the print setting.
        JOptionPane.showMessageDialog(null, "Venda cancelada com sucesso!", "Motivo", JOptionPane.WARNING_MESSAGE);
        // The reload passes an empty user and status, so the current user and status selections do
        // not apply. Only the dates, hours and clientes list are used.
        carregarDadosFiltro(
                dataInicial.getDate(),
                dataFinal.getDate(),
                horainicio.getValue().toString().substring(11, 18),
                horafim.getValue().toString().substring(11, 18),
                "",
                clientes,
                ""
        );
        imprimirNFCeCancelamento(nfce);
    }

    /**
     * Sends a cancel event for the document's key and protocol to the authorizer, signed with the
     * PDV's certificate. The environment is "1" for ambiente "P" and "2" otherwise, and the state
     * is passed by its IBGE code.
     */
    private void cancelarXMLWS(NFCE nfce, String motivo) {
        try {
            Empresa empresaPrincipal = pdv.getPv().getCodigo_empresa();
            Map<String, TRetEnvEvento> map = DFeServiceUtil.eventoCanc(
                    pdv.getWsDFe().getCertificado(),
                    empresaPrincipal.getAmbiente().equals("P") ? "1" : "2",
                    empresaPrincipal.getCidadeIbge().getUf().getId_ibge(),
                    empresaPrincipal.getCnpj(),
                    nfce.getProtocolo(),
                    motivo,
                    nfce.getChave_nfe(),
                    false,
                    pdv.getWsDFe().getIni().get(empresaPrincipal.getUf(), "nfeRecepcaoEvento4"),
                    pdv.getWsDFe().getCacerts()
            );
            // The map holds the signed request XML as the key and the parsed response as the
            // value; only the first entry of each is read.
            final String xmlAssinado = map.keySet().toArray()[0].toString();
            final TRetEnvEvento retornoEvento = (TRetEnvEvento) map.values().toArray()[0];
            // Local changes happen only when the first event response's reason matches this exact
            // text. Any other text is shown, and the document stays as it was.
            if (retornoEvento.getRetEvento().get(0).getInfEvento().getXMotivo().equals("Evento registrado e vinculado a NF-e")) {
                // Unlike cancelarVenda, the subtotal is reduced here before the document update,
                // and the message, reload and print below run whatever alterar returns.
                pdv.getFechamentoDAO().atualizarSubtotalFechamento(nfce.getValor_total(), "-",
                        pdv.getPv().getCodigo_ponto_venda(), pdv.getTurno().getCodigo_turno(),
                        nfce.getCodigo_tipo_pagamento().getCodigo(), pdv.getUsuario().getCodigo());
                // Cuts the signed evento element out of the request and adds the NF-e namespace to
                // its opening tag, so it can stand inside procEventoNFe.
                String nfeCancXml = xmlAssinado.substring(xmlAssinado.indexOf("<evento versao=\"1.00\">"), xmlAssinado.indexOf("</evento>")) + "</evento>";
                nfeCancXml = nfeCancXml.replaceAll("<evento versao=\"1.00\">", "<evento versao=\"1.00\" xmlns=\"http://www.portalfiscal.inf.br/nfe\">");
                // The response is marshalled back to XML, and its retEvento element is cut out the
                // same way; the two pieces are joined under procEventoNFe.
                String retEnvEvento = TransformXmlUtil.marshal(retornoEvento);
                String retEventoXml = retEnvEvento.substring(retEnvEvento.indexOf("<retEvento versao=\"1.00\">"),
                        retEnvEvento.indexOf("</retEvento>")) + "</retEvento>";
                String nfeProc = "<procEventoNFe xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"1.00\">"
                        + nfeCancXml
                        + retEventoXml
                        + "</procEventoNFe>";
                // The file is written on its own thread, so the document update below does not
                // wait for it, and a write failure does not stop the cancel.
                new Thread(new PDVPaineldeOperacoes.SalvaArquivoNFCECanc(nfeProc, nfce.getChave_nfe())).start();
                nfce.setData_hora_cancelamento(pdv.getSdf().format(Calendar.getInstance().getTime()));
                nfce.setMotivo_cancelamento(motivo);
                nfce.setMotivo("Evento registrado e vinculado a NF-e - CANCELAMENTO");
                nfce.setStatus("C");
                // The protocol that is stored and later printed is the one the authorizer returned
                // for the event.
                nfce.setProtocolo(retornoEvento.getRetEvento().get(0).getInfEvento().getNProt());
                NFCeItemDAO nfceItemDAO = pdv.getNfceItemDAO();
                if (nfceDAO.alterar(nfce)) {
                    //marcas o financeiro para cancelado se houver
                    if (pdv.getLicencaFinanceiro() != null && pdv.getLicencaFinanceiro().isStatus()) {
                        pdv.getFinalizadorOperacaoDAO().cancelarByNFCe(nfce.getCodigo(), pdv.getCaixa().getCodigo());
                    }
                    ArrayList<NFCE_ITEM> lista = nfceDAO.getItemNFe(String.valueOf(nfce.getCodigo()));
                    lista.forEach(item -> {
                        if (item.getCancelada().equals("N")) {
                            nfceItemDAO.cancelarItem(item);
                            List<ProdutoInsumo> listaInsumos = produtoEstoqueDAO.listarInsumos(item.getCodigo_produto().getCodigo());
                            if (!listaInsumos.isEmpty()) {
                                listaInsumos.forEach(insumo -> {
                                    processarMovimentacaoEstoque(insumo.getCodigo_produto_insumo(),
                                            item.getQuantidade(), " ORIGEM DO PRODUTO: " + insumo.getCodigo_produto().getCodigo());
                                });
                            } else {
                                processarMovimentacaoEstoque(item.getCodigo_produto(), item.getQuantidade());
                            }
                        }
                    });
                }
                JOptionPane.showMessageDialog(null, retornoEvento.getRetEvento().get(0).getInfEvento().getXMotivo(), "Motivo", JOptionPane.WARNING_MESSAGE);
                carregarDadosFiltro(
                        dataInicial.getDate(),
                        dataFinal.getDate(),
                        horainicio.getValue().toString().substring(11, 18),
                        horafim.getValue().toString().substring(11, 18),
                        "",
                        clientes,
                        ""
                );
                imprimirNFCeCancelamento(nfce);
            } else {
                // On rejection, the authorizer's reason is shown and nothing local changes.
                String retorno = retornoEvento.getRetEvento().get(0).getInfEvento().getXMotivo();
                JOptionPane.showMessageDialog(null, retorno, "Motivo", JOptionPane.WARNING_MESSAGE);
            }
        } catch (Exception ex) {
            // Errors from the call, the XML handling or the updates are shown here, and steps
            // already done stay in place.
            ErrorController.getViewError(ex, "Erro ao realizar operação", ex.getMessage(), null).setVisible(true);
        }
    }

    /**
     * A stock return with no note, used for products that have no inputs.
     */
    private void processarMovimentacaoEstoque(Produto produto, BigDecimal quantidade) {
        processarMovimentacaoEstoque(produto, quantidade, "");
    }

    /**
     * Writes one stock entry for the product, with the company, the user, the current time as the
     * entry time and the quantity. The note is appended to the fixed operation text, so an input
     * return ends with the source product's code.
     */
    private void processarMovimentacaoEstoque(Produto produto, BigDecimal quantidade, String observacao) {
        Estoque estoque = new Estoque();
        estoque.setCodigo_empresa(pdv.getEmpresaPrincipal());
        estoque.setCodigo_usuario(pdv.getUsuario());
        estoque.setCodigo_produto(produto);
        estoque.setData_entrada(LocalDateTime.now());
        estoque.setQuantidade(quantidade);
        estoque.setOperacao("RETORNO AO ESTOQUE (CANCELAMENTO)" + observacao);
        produtoEstoqueDAO.inserirRegistroMovimentacaoEstoque(estoque);
    }

    /**
     * Prints the cancel receipt according to the "op.impressao" setting: SEMPRE prints directly,
     * PERGUNTAR asks first and NUNCA skips. Any other value matches no case, so nothing prints.
     */
    public void imprimirNFCeCancelamento(NFCE nfce) throws PrintException, IOException {
        switch (pdv.getAjusteDAO().getStringValue("op.impressao")) {
            case "SEMPRE":
                // The ESC character (27) and 'm' are appended after the receipt text before it
                // goes to the printer.
                BibliotecaImpressao.impressaoDireta(imprimir(nfce) + (char) 27 + 'm');
                break;
            case "PERGUNTAR":
                int resposta = JOptionPane.showConfirmDialog(null, "Deseja imprimir cancelamento?", "Alerta", JOptionPane.YES_NO_OPTION);
                if (resposta == JOptionPane.YES_OPTION) {
                    BibliotecaImpressao.impressaoDireta(imprimir(nfce) + (char) 27 + 'm');
                }
                break;
            case "NUNCA":
                break;
        }
    }

    /**
     * Builds the plain-text cancel receipt. "%-30.30s" and "%-14.14s" pad shorter text with spaces
     * on the right and cut longer text; for example, a 40-character trade name prints its first
     * 30. The IE, street number, district and second phone appear only when present, but the
     * district line's newline is always written. The date line shows the print time, not the
     * stored cancel time.
     */
    private String imprimir(NFCE nfce) {
        StringBuilder conteudo = new StringBuilder();
        conteudo.append("\t\t").append(String.format("%-30.30s", pdv.getPv().getCodigo_empresa().getNome_fantasia())).append("\n")
                .append("CNPJ: ").append(String.format("%-14.14s", pdv.getPv().getCodigo_empresa().getCnpj())).append(pdv.getPv().getCodigo_empresa().getIe() != null
                && !pdv.getPv().getCodigo_empresa().getIe().isEmpty()
                ? " IE: " + pdv.getPv().getCodigo_empresa().getIe() : "").append("\n")
                .append("Logradouro: ").append(String.format("%-30.30s", pdv.getPv().getCodigo_empresa().getRua()))
                .append(pdv.getPv().getCodigo_empresa().getNumero() == null ? "" : "," + pdv.getPv().getCodigo_empresa().getNumero()).append("\n")
                .append(pdv.getPv().getCodigo_empresa().getBairro() != null && !pdv.getPv().getCodigo_empresa().getBairro().isEmpty()
                ? "Bairro: " + pdv.getPv().getCodigo_empresa().getBairro() : "").append("\n")
                .append(pdv.getPv().getCodigo_empresa().getCidadeIbge().getNome()).append("-")
                .append(pdv.getPv().getCodigo_empresa().getCidadeIbge().getUf().getUf()).append("\n")
                .append("Contato: ").append(pdv.getPv().getCodigo_empresa().getFone1())
                .append(pdv.getPv().getCodigo_empresa().getFone2() != null
                        && !pdv.getPv().getCodigo_empresa().getFone2().isEmpty()
                        ? "  " + pdv.getPv().getCodigo_empresa().getFone2() : "")
                .append("\n------------------------------------------------\n")
                .append("\t\t").append("CANCELAMENTO NFC-e").append("\t\t\n")
                .append("------------------------------------------------\n")
                .append("Numero NFCe: ").append(nfce.getNumero_nfe()).append("\tSerie: ")
                .append(nfce.getSerie_nfe()).append("\n\t\t")
                .append("Chave de acesso").append("\t\t\n")
                .append(nfce.getChave_nfe()).append("\n")
                .append("Motivo: ").append(nfce.getMotivo_cancelamento()).append("\n")
                .append("Protocolo de cancelamento: ").append(nfce.getProtocolo()).append("\n")
                .append("Usuario: ").append(pdv.getUsuario().getNome()).append(" Caixa: ")
                .append(pdv.getPv().getCodigo_ponto_venda()).append("\nData: ")
                .append(pdv.getSdf().format(Calendar.getInstance().getTime())).append("\n\n\n\n\n\n\n\n\f");
        return conteudo.toString();
    }

    /**
     * Shows the selected document on screen (VISUALIZAR) from a worker thread behind a Loading
     * window, with no confirmation first. It calls pdv.imprimir, while reimprimir calls
     * pdv.imprimirNFCe.
     */
    private void detalhar() {
        if (tabela.getSelectedRow() != -1) {
            String id = tabela.getModel().getValueAt(tabela.convertRowIndexToModel(tabela.getSelectedRow()), 0).toString();
            NFCE nfce = nfceDAO.get(id);
            Loading loading = new Loading();
            loading.setVisible(true);
            new Thread() {
                @Override
                public void run() {
                    loading.count.setText("Aguarde! Detalhando...");
                    pdv.imprimir(nfce, BibliotecaImpressaoType.VISUALIZAR, false);
                    loading.dispose();
                }
            }.start();
        } else {
            JOptionPane.showMessageDialog(null, "Por favor selecione uma operação!", "Alerta", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * TEF admin, e-mail and the status query are enabled only when the fiscal module is on.
     * setResources calls this once, so a later change of the module is not reflected while this
     * window is open.
     */
    private void desabilitarBotoesFiscal() {
        boolean isEnableModuloFiscal = pdv.isEnableModuloFiscal();
        adminTEF.setEnabled(isEnableModuloFiscal);
        email.setEnabled(isEnableModuloFiscal);
        consultarNFCe.setEnabled(isEnableModuloFiscal);
    }

    /**
     * Loads every document from listar, with no filter, and then the totals.
     */
    public void carregarDados() {
        nfceTableModel.addList(nfceDAO.listar());
        carregarTotalizadores();
    }

    /**
     * Each end of the period is the formatted date followed by the hour text. The period, user
     * code, client codes and status go to the DAO, and an empty user code or status is passed
     * through as given. The result goes into the table model.
     */
    public void carregarDadosFiltro(Date dataInicial, Date dataFinal, String horaInicial, String horaFinal,
            String codigo_usuario, List<String> clientes, String status) throws ParseException {
        nfceTableModel.addList(
                nfceDAO.listarVendaFiltro(
                        simpleDateFormat.format(dataInicial) + horaInicial,
                        simpleDateFormat.format(dataFinal) + horaFinal,
                        codigo_usuario, clientes, status
                )
        );
        // The totals follow each load, so the summary matches the rows just loaded.
        carregarTotalizadores();
    }

    /**
     * Sums over the listed documents. Gross adds valor_total; net adds valor_total minus discounts
     * plus expenses. For example, one sale of 100.00 with 10.00 discount and 5.00 expenses adds
     * 100.00 to gross and 95.00 to net. With no rows, both totals are zero and the count is 0.
     */
    private void carregarTotalizadores() {
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal liquido = BigDecimal.ZERO;
        for (NFCE nfce : nfceTableModel.getList()) {
            total = total.add(nfce.getValor_total());
            liquido = liquido.add(nfce.getValor_total().subtract(nfce.getValor_descontos()).add(nfce.getValor_despesas()));
        }
        qtVendas.setText(String.valueOf(nfceTableModel.getList().size()));
        totalVenda.setText(BibliotecaBigDecimal.bigDecimalToString(total));
        totalVendaLiquido.setText(BibliotecaBigDecimal.bigDecimalToString(liquido));
    }

    private void setResources() {
        try {
            Calendar d = Calendar.getInstance();
            dataInicial.setDate(d.getTime());
            dataFinal.setDate(d.getTime());
            todos.setSelected(true);
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd ");
            carregarDadosFiltro(dataInicial.getDate(), dataFinal.getDate(),
                    horainicio.getValue().toString().substring(11, 18),
                    horafim.getValue().toString().substring(11, 18), "", clientes, "");
            carregarModeloTabela();
            setComboClientes();
            setComboUsuarios();
            desabilitarBotoesFiscal();
        } catch (ParseException ex) {
            Logger.getLogger(PDVPaineldeOperacoes.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void carregarModeloTabela() {
        // Column widths can be set only after this model is on the table, because they refer to
        // its columns.
        tabela.setModel(nfceTableModel);
        carregarPreferenciasColunas();
    }

    /**
     * Sets widths for model columns 1, 3, 4 and 5, so the model needs at least six columns or
     * getColumn fails.
     */
    public void carregarPreferenciasColunas() {
        tabela.getColumnModel().getColumn(1).setPreferredWidth(150);
        tabela.getColumnModel().getColumn(3).setPreferredWidth(200);
        tabela.getColumnModel().getColumn(4).setPreferredWidth(100);
        tabela.getColumnModel().getColumn(5).setPreferredWidth(100);
    }

    /**
     * Adds client objects after the two placeholders, and aplicar casts the selection back to
     * Cliente to read its code. listarClientes is called twice, once for the null check and once
     * for the loop. Autocomplete is added only when the list is not null.
     */
    private void setComboClientes() {
        if (pdv.getClienteDAO().listarClientes() != null) {
            pdv.getClienteDAO().listarClientes().forEach((c) -> {
                cbClientes.addItem(c);
            });
            AutoCompleteDecorator.decorate(cbClientes);
        }
    }

    private void setComboUsuarios() {
        if (uDAO.listar() != null) {
            uDAO.listar().forEach(u -> {
                cbUsuarios.addItem(u);
            });
            AutoCompleteDecorator.decorate(cbUsuarios);
        }
    }

    /**
     * The same list instance the filter methods fill and clear.
     */
    public List<String> getClientes() {
        return clientes;
    }

    /**
     * Replaces the list used by the next filter load; that load clears whatever list it receives.
     */
    public void setClientes(List<String> clientes) {
        this.clientes = clientes;
    }

    /**
     * Works only for documents whose status text is "Venda Realizada". The PDF is made on the
     * calling thread before the modal EmailGUI opens, so the dialog appears only after the PDF is
     * done.
     */
    public void enviarEmail() {
        if (tabela.getSelectedRow() != -1) {
            if (tabela.getValueAt(tabela.getSelectedRow(), 3).equals("Venda Realizada")) {
                int resposta = JOptionPane.showConfirmDialog(null, "Deseja realmente enviar o email?", "Alerta", JOptionPane.YES_NO_OPTION);
                if (resposta == JOptionPane.YES_OPTION) {
                    String id = tabela.getModel().getValueAt(tabela.convertRowIndexToModel(tabela.getSelectedRow()), 0).toString();
                    NFCE nfce = nfceDAO.get(id);
                    // the receipt's PDF that the e-mail attaches
                    pdv.imprimir(nfce, BibliotecaImpressaoType.IMPRIMIR_PDF, false);
                    EmailGUI eGUI = new EmailGUI(this, true, nfce);
                    eGUI.setVisible(true);
                }
            } else {
                JOptionPane.showMessageDialog(null, "Documento foi cancelado ou é inválido!", "Alerta", JOptionPane.WARNING_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(null, "Por favor selecione um documento!", "Alerta", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Writes the cancel event file into the cancelled folder and moves the document's authorized
     * XML there. Both folder paths end with the current time formatted by the PDV's format, so the
     * authorized file must be in the folder for that same value. Otherwise the move throws after
     * the Canc file is written, and the error is shown.
     */
    class SalvaArquivoNFCECanc implements Runnable {

        /**
         * The procEventoNFe XML text to write.
         */
        private final String retorno;
        /**
         * The NF-e access key, used in both file names.
         */
        private final String chave;

        public SalvaArquivoNFCECanc(String retorno, String chave) {
            this.retorno = retorno;
            this.chave = chave;
        }

        @Override
        public void run() {
            try {
                // Working directory, then the folder constant, then the current time formatted by
                // the PDV's format.
                String pathAutorizadas = System.getProperty("user.dir") + Constant.PATH_DOCUMENT_AUTORIZADO_NFCE + pdv.getSimple_date_format().format(Calendar.getInstance().getTime());
                String path = System.getProperty("user.dir") + Constant.PATH_DOCUMENT_CANCELADO_NFCE + pdv.getSimple_date_format().format(Calendar.getInstance().getTime());
                File file = new File(path);
                // mkdirs also creates any missing parent folders.
                if (!file.exists()) {
                    file.mkdirs();
                }
                // Named "Canc" plus the access key. createNewFile leaves an existing file in
                // place, and the writer then overwrites its content.
                File fileXml = new File(path + "/Canc" + chave + ".xml");
                fileXml.createNewFile();
                try (FileWriter writeFile = new FileWriter(fileXml.toString())) {
                    writeFile.write(retorno);
                }
                File from = Paths.get(pathAutorizadas + "/NFe" + chave + ".xml").toFile();
                File to = Paths.get(path + "/NFe" + chave + ".xml").toFile();
                // Guava's move takes the authorized XML out of its folder and puts it beside the
                // Canc file.
                Files.move(from, to);
            } catch (IOException ex) {
                ErrorController.getViewError(ex, "Erro ao realizar operação", ex.getMessage(), null).setVisible(true);
            }
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton adminTEF;
    private JButton aplicar;
    private JRadioButton cancelado;
    private JButton cancelar;
    /**
     * Typed as Object because it holds placeholder strings and client objects together.
     */
    private JComboBox<Object> cbClientes;
    private JComboBox<Object> cbUsuarios;
    private JRadioButton concluido;
    private JButton configuracoes;
    private JButton consultarNFCe;
    private JDateChooser dataFinal;
    private JDateChooser dataInicial;
    private JButton detalhar;
    private JButton email;
    private JButton fechar;
    private JSpinner horafim;
    private JSpinner horainicio;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel28;
    private JPanel jPanel1;
    private JPanel jPanel4;
    private JPanel jPanel7;
    private JScrollPane jScrollPane3;
    private JLabel qtVendas;
    private JButton recuperar;
    private JButton reimprimir;
    private JButton selecionarClientes;
    /**
     * The filter methods read its model columns 0 and 3, and recuperar reads its view column 0.
     */
    private JTable tabela;
    private JRadioButton todos;
    private JLabel totalVenda;
    private JLabel totalVendaLiquido;
    // End of variables declaration//GEN-END:variables

}
