package br.com.fennelor.view.gui;
import br.com.hoteleiro.infra.beans.Quarto;
import br.com.hoteleiro.infra.beans.Reserva;
import br.com.hoteleiro.infra.beans.Transacao;
import br.com.hoteleiro.infra.dao.QuartoDAO;
import br.com.hoteleiro.infra.helper.PDVHoteleiroHelper;
import br.com.hoteleiro.infra.tablemodel.QuartoTableModel;
import br.com.hoteleiro.view.quarto.QuartoView;
import br.com.hoteleiro.view.quarto.TipoQuartoView;
import br.com.hoteleiro.view.reservas.ReservaView;
import br.com.fennelor.classes.beans.Caixa;
import br.com.fennelor.classes.beans.Cliente;
import br.com.fennelor.classes.beans.CodigoBarras;
import br.com.fennelor.classes.beans.Empresa;
import br.com.fennelor.classes.beans.FormaPagamento;
import br.com.fennelor.classes.beans.Ibpt;
import br.com.fennelor.classes.beans.Serie;
import br.com.fennelor.classes.beans.Usuario;
import br.com.fennelor.classes.beans.enums.StatusModePDV;
import br.com.fennelor.classes.biblioteca.Biblioteca;
import br.com.fennelor.classes.biblioteca.BibliotecaComponents;
import br.com.fennelor.classes.dao.AjusteDAO;
import br.com.fennelor.classes.dao.CaixaDAO;
import br.com.fennelor.classes.dao.ClienteDAO;
import br.com.fennelor.classes.dao.CodigoBarrasDAO;
import br.com.fennelor.classes.dao.CrediarioDAO;
import br.com.fennelor.classes.dao.FechamentoDAO;
import br.com.fennelor.classes.dao.IbptDAO;
import br.com.fennelor.classes.dao.ItemPedidoVendaDAO;
import br.com.fennelor.classes.dao.MovimentoCaixaDAO;
import br.com.fennelor.classes.dao.NFCeDAO;
import br.com.fennelor.classes.dao.NFCeItemDAO;
import br.com.fennelor.classes.dao.NfceContingenciaDAO;
import br.com.fennelor.classes.dao.PedidoVendaDAO;
import br.com.fennelor.classes.dao.ProdutoDAO;
import br.com.fennelor.classes.dao.ProdutoEstoqueDAO;
import br.com.fennelor.classes.dao.ProdutoImagemDAO;
import br.com.fennelor.classes.dao.SerieDAO;
import br.com.fennelor.classes.dao.TipoPagamentoDAO;
import br.com.fennelor.classes.dao.TurnoDAO;
import br.com.fennelor.classes.dao.UtilsDAO;
import br.com.fennelor.classes.dao.financeiro.FinalizadorOperacaoPDVDAO;
import br.com.fennelor.classes.error.ErrorController;
import br.com.fennelor.classes.tablemodel.ItemNFCeTableModel;
import br.com.tef.main.TEFController;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Random;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;

public class PDV extends javax.swing.JFrame {

    private StatusModePDV statusMode;
    private boolean enableModuloHoteleiro, enableModuloChefe;
    private PDVHoteleiroHelper pdvHoteleiroHelper;
    private Usuario usuario;
    private AjusteDAO ajusteDAO;
    private TipoPagamentoDAO tipoPagamentoDAO;
    private CodigoBarrasDAO codigoBarrasDAO;
    private ProdutoDAO produtoDAO;
    private ProdutoEstoqueDAO produtoEstoqueDAO;
    private CrediarioDAO crediarioDAO;
    private Cliente cliente;
    private ClienteDAO clienteDAO;
    private CaixaDAO caixaDAO;
    private BigDecimal totalVenda;
    private Properties propPDV;
    private ItemNFCeTableModel itemNFCETableModel;
    private NFCeItemDAO nfceItemDAO;
    private NFCeDAO nfceDAO;
    private PedidoVendaDAO pedidoVendaDAO;
    private ItemPedidoVendaDAO itemPedidoVendaDAO;
    private NfceContingenciaDAO nfceContDAO;
    private TurnoDAO turnoDAO;
    private MovimentoCaixaDAO movimentoCaixaDAO;
    private FinalizadorOperacaoPDVDAO finalizadorOperacaoDAO;
    private ArrayList<FormaPagamento> formaPagamentos, formaPagamentosHoteleiro;
    private List<Ibpt> listaIbpt;
    private List<Transacao> transcaoesQuarto;
    private UtilsDAO uDAO;
    private SimpleDateFormat sdf, simple_date_format;
    private Caixa caixa;
    private Empresa empresaPrincipal;
    private Serie serie;
    private SerieDAO serieDAO;
    private FechamentoDAO fechamentoDAO;
    private Random rand;
    private TEFController tefController;
    private ProdutoImagemDAO piDAO;
    private QuartoDAO quartoDAO;
    private Reserva reserva;
    private QuartoTableModel quartoTableModel;
    private JPopupMenu popupOperacoesHoteleiro, popupOperacoesChefe;

    private void vendarapidaMouseClicked(MouseEvent evt) {
        // A quick sale is closed only when the total including the tariff is above zero.
        if (getTotalVendaComTarifa().signum() > 0) {
            encerrarOperacao(1, true);
        }

    }


    private void identificarClienteMouseClicked(MouseEvent evt) {

        new br.com.fennelor.view.gui.PDVCadastraClienteGUI(this).setVisible(true);
    }

    private void codigoprodutoKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            validaCodigoBarras();
        }

    }

    private void valorprodutoKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            // Slashes are stripped from the typed code before the lookup.
            CodigoBarras codigoBarras = codigoBarrasDAO.getCodigoBarrasPorCodigoBarras(codigoproduto.getText().replace("/", ""));
            if (codigoBarras != null) {
                valorProduto(codigoBarras);
            } else {
                JOptionPane.showMessageDialog(null, "Codigo de barras não cadastrado!", "Alerta",
                        JOptionPane.WARNING_MESSAGE);
                // An unknown code resets the price field to "0,00" and locks it. The code field is
                // cleared so the next scan starts fresh.
                valorproduto.setText("0,00");
                valorproduto.setEditable(false);
                valorproduto.setEnabled(false);
                codigoproduto.setText("");
                codigoproduto.requestFocus();
            }

        }

    }

    private void finalizarVendaMouseClicked(MouseEvent evt) {
        processarFinalizarVenda();
    }

    public void processarFinalizarVenda() {

        // With a reservation attached, the payment dialog also gets the reservation total. The
        // check uses the total with tariff, but totalVenda is what gets passed. With no positive
        // total, no dialog opens.
        if (getTotalVendaComTarifa().signum() > 0 && reserva != null) {
            new PDVFormasPagamento(this, totalVenda, reserva.getValor_total()).setVisible(true);
        } else if (totalVenda.signum() > 0) {
            new PDVFormasPagamento(this, totalVenda).setVisible(true);
        }
    }

    private void cancelar_itensMouseEntered(MouseEvent evt) {
        // Hover only toggles bold. Enter and exit must keep the same face and size, or the label
        // shifts.
        cancelar_itens.setFont(new Font("Tahoma", Font.BOLD, 18));
    }

    private void cancelar_itensMouseExited(MouseEvent evt) {
        cancelar_itens.setFont(new Font("Tahoma", Font.PLAIN, 18));
    }

    private void desconto_totalMouseEntered(MouseEvent evt) {
        desconto_total.setFont(new Font("Tahoma", Font.BOLD, 18));
    }

    private void desconto_totalMouseExited(MouseEvent evt) {
        desconto_total.setFont(new Font("Tahoma", Font.PLAIN, 18));
    }

    private void desconto_totalMouseClicked(MouseEvent evt) {
        // Discount and surcharge are offered only once the sale total is above zero.
        if (totalVenda.signum() > 0) {
            // Each action has its own permission code. Without it, PDVValidarPermissaoGUI opens
            // with a fixed number per action: 0 cancel sale, 1 cash movement, 2 operations panel,
            // 3 sangria/suprimento, 4 discount, 5 item cancel.
            if (Biblioteca.verificaPermissao(usuario.getPermissoes(), "3.4")) {
                new PDVAcrescimoDescontoView(this, true).setVisible(true);
            } else {
                new br.com.fennelor.view.gui.PDVValidarPermissaoGUI(this, 4).setVisible(true);
            }
        }
    }

    private void cancelaroperacaoMouseClicked(MouseEvent evt) {

        // A cancel with items pending, or any cancel outside CHECK_OUT and RESERVA_PRODUTOS, goes
        // to the sale-cancel path. In those two modes with an empty item list it only asks to
        // leave the mode and returns to CAIXA_LIVRE.
        if ((!StatusModePDV.CHECK_OUT.equals(statusMode) && !StatusModePDV.RESERVA_PRODUTOS.equals(statusMode))
                || !itemNFCETableModel.getListAll().isEmpty()) {
            // Outside the two modes, an empty item list has nothing to cancel, so focus goes back
            // to the product field.
            if (itemNFCETableModel.getListAll().isEmpty()) {
                JOptionPane.showMessageDialog(null, "Não há operações pendentes!");
                codigoproduto.requestFocus();
                return;
            }
            processarCancelarOperacao();
        } else {
            int resposta = JOptionPane.showConfirmDialog(null, buildCancelQuestion(), "Alerta",
                    JOptionPane.YES_NO_OPTION);
            if (resposta != JOptionPane.YES_OPTION) {
                return;
            }
            changeLabelFromStatusMode(StatusModePDV.CAIXA_LIVRE);
        }
    }

    /**
     * Returns true only when the sale was cancelled here. False means the request went to the
     * permission dialog instead.
     */
    private boolean processarCancelarOperacao() {
        if (Biblioteca.verificaPermissao(usuario.getPermissoes(), "3.3")) {
            cancelarVenda();
            codigoproduto.requestFocus();
            return true;
        }

        new PDVValidarPermissaoGUI(this, 0).setVisible(true);
        return false;
    }

    private String buildCancelQuestion() {
        // Only reached in CHECK_OUT or RESERVA_PRODUTOS. Any mode other than CHECK_OUT is named
        // LANÇAMENTO.
        return "Deseja sair do modo " + (StatusModePDV.CHECK_OUT.equals(statusMode) ? "CHECK-OUT" : "LANÇAMENTO") + "?";
    }

    private void consultarprecoMouseClicked(MouseEvent evt) {

        new PDVConsultaProdutoView(this, true).setVisible(true);

    }

    private void movimentocaixaMouseClicked(MouseEvent evt) {

        if (Biblioteca.verificaPermissao(usuario.getPermissoes(), "3.31")) {
            new PDVFechamentoView(this, true).setVisible(true);
        } else {
            new PDVValidarPermissaoGUI(this, 1).setVisible(true);
        }

    }

    private void crediarioMouseClicked(MouseEvent evt) {
        finalizarCrediario();
    }

    private void paineloperacoesMouseClicked(MouseEvent evt) {
        // This panel is gated on the exact, case-sensitive user name "Administrador", not on a
        // permission code. Other users get the message and then the validation dialog.
        if (!usuario.getNome().equals("Administrador")) {
            JOptionPane.showMessageDialog(null, "Usuário sem permissão de acesso!");
            new PDVValidarPermissaoGUI(this, 2).setVisible(true);

        } else {
            // The module popup opens only when exactly one module is enabled. With both or neither
            // enabled, the plain operations panel opens.
            if (enableModuloHoteleiro && !enableModuloChefe) {
                //abrir menu das opereções do hoteleiro
                menuOperacoesHoteleiro();
            } else if (enableModuloChefe && !enableModuloHoteleiro) {
                //abrir menu das operações do chefe
                menuOperacoesChefe();
            } else {
                new PDVPaineldeOperacoes(this).setVisible(true);
            }

        }

    }

    private void paineloperacoesMouseEntered(MouseEvent evt) {
        paineloperacoes.setFont(new Font("Tahoma", Font.BOLD, 18));
    }

    private void paineloperacoesMouseExited(MouseEvent evt) {
        paineloperacoes.setFont(new Font("Tahoma", Font.PLAIN, 18));
    }

    private void sangriaSuprimentoMouseClicked(MouseEvent evt) {

        if (Biblioteca.verificaPermissao(usuario.getPermissoes(), "3.5")) {
            new PDVSangriaSuprimentoGUI(this, true).setVisible(true);
        } else {
            new PDVValidarPermissaoGUI(PDV.this, 3).setVisible(true);
        }
    }

    private void vendarapidaMouseEntered(MouseEvent evt) {
        mudarCorMouseAcao(vendarapida, labelVendaVista, f1);
    }

    private void vendarapidaMouseExited(MouseEvent evt) {
        mudarCorMouseAcao(vendarapida, labelVendaVista, f1);
    }

    private void crediarioMouseEntered(MouseEvent evt) {
        mudarCorMouseAcao(crediario, labelCrediario, f2);
    }

    private void crediarioMouseExited(MouseEvent evt) {
        mudarCorMouseAcao(crediario, labelCrediario, f2);
    }

    private void cancelaroperacaoMouseEntered(MouseEvent evt) {
        mudarCorMouseAcao(cancelaroperacao, labelCancelar, esc);
    }

    private void cancelaroperacaoMouseExited(MouseEvent evt) {
        mudarCorMouseAcao(cancelaroperacao, labelCancelar, esc);

    }

    private void consultarprecoMouseEntered(MouseEvent evt) {
        mudarCorMouseAcao(consultarpreco, labelConsultarPreco, f7);

    }

    private void consultarprecoMouseExited(MouseEvent evt) {
        mudarCorMouseAcao(consultarpreco, labelConsultarPreco, f7);
    }

    private void movimentocaixaMouseEntered(MouseEvent evt) {
        mudarCorMouseAcao(movimentocaixa, labelMovimentoCaixa, f8);

    }

    private void movimentocaixaMouseExited(MouseEvent evt) {
        mudarCorMouseAcao(movimentocaixa, labelMovimentoCaixa, f8);

    }

    private void sangriaSuprimentoMouseEntered(MouseEvent evt) {
        mudarCorMouseAcao(sangriaSuprimento, labelSangriaSuprimento, f10);

    }

    private void sangriaSuprimentoMouseExited(MouseEvent evt) {
        mudarCorMouseAcao(sangriaSuprimento, labelSangriaSuprimento, f10);

    }

    private void finalizarVendaKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            processarFinalizarVenda();
        }

    }

    private void cancelar_itensMouseClicked(MouseEvent evt) {
        if (Biblioteca.verificaPermissao(usuario.getPermissoes(), "3.8")) {
            cancelarItemVenda();
        } else {
            new br.com.fennelor.view.gui.PDVValidarPermissaoGUI(this, 5).setVisible(true);
        }
    }

    private void quantidadeKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            CodigoBarras codigoBarras = codigoBarrasDAO.getCodigoBarrasPorCodigoBarras(codigoproduto.getText());
            valorQuantidade(codigoBarras);
        }

    }

    private void tabelaQuartosMouseClicked(MouseEvent evt) {
        // Only a double click selects a room. Single clicks just move the selection.
        if (evt.getClickCount() == 2) {
            if (tabelaQuartos.getSelectedRow() == -1) {
                BibliotecaComponents.alert(this, "Por favor, selecione um registro!");
                return;
            }

            // The table may be sorted, so the view row is converted to the model row before column
            // 1 is read. Column 1 holds the room code passed to quartoDAO.
            String codigo = tabelaQuartos.getModel().getValueAt(tabelaQuartos.convertRowIndexToModel(tabelaQuartos.getSelectedRow()), 1).toString();

            Quarto quarto = quartoDAO.get(codigo);

            pdvHoteleiroHelper.selecionar(this, quarto);
        }
    }

    /**
     * Swaps the panel background with the title colour, so enter and exit call the same method.
     * The two calls must stay paired, or the button stays inverted. The subtitle always ends up in
     * the colour the title had before the call.
     */
    private void mudarCorMouseAcao(JPanel panel, JLabel labelTitulo, JLabel labelSubtitulo) {
        Color backgroundBotao = panel.getBackground();
        Color foregroundTexto = labelTitulo.getForeground();
        panel.setBackground(foregroundTexto);
        labelTitulo.setForeground(backgroundBotao);
        labelSubtitulo.setForeground(backgroundBotao);
    }

    /**
     * Returns the shared instance. SimpleDateFormat is not thread-safe, so use it only from the
     * Swing event thread.
     */
    public SimpleDateFormat getSimple_date_format() {
        return simple_date_format;
    }

    /**
     * Must run before initSubComponents, which reads through caixaDAO, serieDAO and clienteDAO.
     */
    private void initComponentsDAO() {
        ajusteDAO = new AjusteDAO();
        serieDAO = new SerieDAO();
        fechamentoDAO = new FechamentoDAO();
        clienteDAO = new ClienteDAO();
        tipoPagamentoDAO = new TipoPagamentoDAO();
        codigoBarrasDAO = new CodigoBarrasDAO();
        produtoDAO = new ProdutoDAO();
        produtoEstoqueDAO = new ProdutoEstoqueDAO();
        crediarioDAO = new CrediarioDAO();
        nfceItemDAO = new NFCeItemDAO();
        nfceDAO = new NFCeDAO();
        pedidoVendaDAO = new PedidoVendaDAO();
        itemPedidoVendaDAO = new ItemPedidoVendaDAO();
        nfceContDAO = new NfceContingenciaDAO();
        turnoDAO = new TurnoDAO();
        movimentoCaixaDAO = new MovimentoCaixaDAO();
        uDAO = new UtilsDAO();
        piDAO = new ProdutoImagemDAO();
        caixaDAO = new CaixaDAO();
        finalizadorOperacaoDAO = new FinalizadorOperacaoPDVDAO();
    }

    private void initSubComponents() {
        // The path is relative to the working directory, so the program must be started from the
        // folder that holds conf/config.properties.
        this.propPDV = Biblioteca.getProp(System.getProperty("user.dir") + "/conf/config.properties");

        // The "openpdv.pdv" property names the cash register row, and everything below depends on
        // it being found.
        this.caixa = caixaDAO.get(propPDV.getProperty("openpdv.pdv"));

        if (caixa != null) {
            this.empresaPrincipal = caixa.getCodigo_ponto_venda().getCodigo_empresa();

            // Always series "1", whatever the register.
            this.serie = serieDAO.get("1");

            this.listaIbpt = new IbptDAO().listar();

            // Starts with the client whose id is 1.
            this.cliente = clienteDAO.getClientePorID(1);

            this.itemNFCETableModel = new ItemNFCeTableModel();

            this.formaPagamentos = new ArrayList<>();

            this.formaPagamentosHoteleiro = new ArrayList<>();

            this.transcaoesQuarto = new ArrayList<>();

            this.rand = new Random();

            // sdf gives timestamps like "yyyy-MM-dd HH:mm:ss". simple_date_format gives six
            // digits: two for the month, then four for the year, with no separator.
            this.sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            this.simple_date_format = new SimpleDateFormat("MMyyyy");

            tefController = new TEFController(propPDV);

            quartoTableModel = new QuartoTableModel();

            pdvHoteleiroHelper = new PDVHoteleiroHelper();

            // Both module popups are always built, whatever the module flags. Each menu item opens
            // a new window on every click.
            initMenuOperacoes();

            initMenuOperacoesChefe();

        } else {
            // Without a matching register the frame cannot work, so the error is shown and the
            // process exits with status 0.
            ErrorController.getViewError(
                    new Exception("Caixa não encontrado"),
                    "Erro ao iniciar caixa",
                    "(Arquivo de configurações do caixa)\nNúmero do caixa no banco não condiz com número do arquivo.", null
            ).setVisible(true);
            System.exit(0);
        }
    }

    private void initMenuOperacoes() {

        popupOperacoesHoteleiro = new JPopupMenu();
        JMenu menuHoteleiro = new JMenu("Operações do Hoteleiro");

        JMenuItem itemOperacoesCaixa = new JMenuItem("Operações do Caixa");
        // "Operações do Caixa" sits at the top level of the popup, with the module's screens in a
        // submenu below it.
        itemOperacoesCaixa.addActionListener(e -> new PDVPaineldeOperacoes(PDV.this).setVisible(true));

        JMenuItem item1 = new JMenuItem("Tipos de Quartos");
        item1.addActionListener(e -> new TipoQuartoView(PDV.this).setVisible(true));

        JMenuItem item2 = new JMenuItem("Quartos");
        item2.addActionListener(e -> new QuartoView(PDV.this, null).setVisible(true));

        JMenuItem item3 = new JMenuItem("Reservas");
        item3.addActionListener(e -> new ReservaView(PDV.this).setVisible(true));

        menuHoteleiro.add(item1);
        menuHoteleiro.add(item2);
        menuHoteleiro.add(item3);
        popupOperacoesHoteleiro.add(itemOperacoesCaixa);
        popupOperacoesHoteleiro.add(menuHoteleiro);

    }

    private void initMenuOperacoesChefe() {

        popupOperacoesChefe = new JPopupMenu();
        JMenu menuChefe = new JMenu("Operações do Chefe");

        JMenuItem itemOperacoesCaixa = new JMenuItem("Operações do Caixa");
        itemOperacoesCaixa.addActionListener(e -> new PDVPaineldeOperacoes(PDV.this).setVisible(true));

        JMenuItem itemMesa = new JMenuItem("Mesas");
        itemMesa.addActionListener(e -> new br.com.chefe.view.mesa.MesaView(PDV.this).setVisible(true));

        menuChefe.add(itemMesa);
        popupOperacoesChefe.add(itemOperacoesCaixa);
        popupOperacoesChefe.add(menuChefe);
    }

    private JLabel cancelar_itens;
    private JPanel cancelaroperacao;


    private JTextField codigoproduto;
    private JPanel consultarpreco;
    private JPanel crediario;

    private JLabel desconto_total;

    private JLabel esc;
    private JLabel f1;
    private JLabel f10;
    private JLabel f2;
    private JLabel f7;
    private JLabel f8;

    private JLabel labelCancelar;
    private JLabel labelConsultarPreco;
    private JLabel labelCrediario;
    private JLabel labelMovimentoCaixa;
    private JLabel labelSangriaSuprimento;
    private JLabel labelVendaVista;



    private JPanel movimentocaixa;
    private JLabel paineloperacoes;
    private JPanel sangriaSuprimento;
    private JTable tabelaQuartos;
    private JTextField valorproduto;
    private JPanel vendarapida;

}
