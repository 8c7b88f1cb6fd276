/*
 * Runs a Swing point-of-sale window. The operator types barcodes and command prefixes into
 * codigoproduto; each accepted code becomes an NFCE_ITEM that is saved at once, shown in tabela
 * and added to totalVenda. Finishing a sale does one of two things: with the fiscal module it
 * sends an NFC-e to the web service named in the server .ini file, otherwise it records an
 * internal note. It then prints, moves stock, updates till subtotals and may create installment
 * records. Startup follows a fixed order: DAOs, then till, series and defaults, then license and
 * modules, then widgets, and last key bindings, restoring an unfinished sale and filling the
 * module panel. statusMode sends item entry, item cancellation, sale cancellation and closing
 * either to the plain till code here or, in the hotel modes CHECK_OUT and RESERVA_PRODUTOS, to
 * PDVHoteleiroHelper.
 */
package br.com.fennelor.view.gui;
import br.com.chefe.infra.dao.MesaDAO;
import br.com.hoteleiro.infra.beans.Reserva;
import br.com.hoteleiro.infra.beans.Transacao;
import br.com.hoteleiro.infra.dao.CheckOutDAO;
import br.com.hoteleiro.infra.dao.QuartoDAO;
import br.com.hoteleiro.infra.dao.ReservaDAO;
import br.com.hoteleiro.infra.dao.ReservaLancamentoDAO;
import br.com.hoteleiro.infra.dao.StatusDisponibilidadeDAO;
import br.com.hoteleiro.infra.dao.TipoQuartoDAO;
import br.com.hoteleiro.infra.dao.TransacaoDAO;
import br.com.hoteleiro.infra.helper.PDVHoteleiroHelper;
import br.com.hoteleiro.infra.tablemodel.QuartoTableModel;
import br.com.hoteleiro.view.ui.GerenciamentoQuartos;
import br.com.fennelor.classes.beans.Caixa;
import br.com.fennelor.classes.beans.Cliente;
import br.com.fennelor.classes.beans.Empresa;
import br.com.fennelor.classes.beans.FormaPagamento;
import br.com.fennelor.classes.beans.Ibpt;
import br.com.fennelor.classes.beans.Serie;
import br.com.fennelor.classes.beans.Turno;
import br.com.fennelor.classes.beans.Usuario;
import br.com.fennelor.classes.beans.enums.StatusModePDV;
import br.com.fennelor.classes.controller.ControllerDatasource;
import br.com.fennelor.classes.dao.AjusteDAO;
import br.com.fennelor.classes.dao.CaixaDAO;
import br.com.fennelor.classes.dao.ClienteDAO;
import br.com.fennelor.classes.dao.CodigoBarrasDAO;
import br.com.fennelor.classes.dao.CrediarioDAO;
import br.com.fennelor.classes.dao.FechamentoDAO;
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
import br.com.fennelor.classes.dao.UsuarioDAO;
import br.com.fennelor.classes.dao.UtilsDAO;
import br.com.fennelor.classes.dao.financeiro.FinalizadorOperacaoPDVDAO;
import br.com.fennelor.classes.tablemodel.ItemNFCeTableModel;
import br.com.selvitec.util.WebServiceDFe;
import br.com.ixtarex.classes.licenca.Licenca;
import br.com.ixtarex.classes.licenca.SubLicenca;
import br.com.tef.main.TEFController;
import java.awt.EventQueue;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Random;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.ini4j.Ini;
import org.json.JSONObject;
import br.com.hoteleiro.infra.beans.Quarto;
import br.com.hoteleiro.view.quarto.QuartoView;
import br.com.hoteleiro.view.quarto.TipoQuartoView;
import br.com.hoteleiro.view.reservas.ReservaView;
import br.com.fennelor.classes.beans.CodigoBarras;
import br.com.fennelor.classes.biblioteca.Biblioteca;
import br.com.fennelor.classes.biblioteca.BibliotecaComponents;
import br.com.fennelor.classes.dao.IbptDAO;
import br.com.fennelor.classes.error.ErrorController;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import br.com.certificado.Certificado;
import br.com.certificado.CertificadoService;
import br.com.chefe.view.components.TelaProdutosRestaurante;
import br.com.fennelor.classes.beans.NFCE_ITEM;
import br.com.fennelor.classes.beans.enums.Versao;
import br.com.fennelor.classes.biblioteca.BibliotecaArquivo;
import br.com.fennelor.classes.biblioteca.BibliotecaDatas;
import br.com.fennelor.classes.biblioteca.BibliotecaJson;
import br.com.fennelor.classes.migration.FlywayMigration;
import br.com.fennelor.monitor.MainNFCeContingencia;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.io.File;
import java.io.IOException;
import java.security.KeyStoreException;
import java.text.ParseException;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import org.json.JSONException;
import br.com.fennelor.classes.beans.InfoFiscal;
import br.com.fennelor.classes.biblioteca.BibliotecaBigDecimal;
import br.com.fennelor.classes.exceptions.NFCeException;
import br.com.fennelor.classes.utils.BuilderXMLNFCe;
import br.com.fennelor.classes.utils.DropBoxAPI;
import br.com.fennelor.classes.utils.TrayAlertUtil;
import java.awt.AWTException;
import java.awt.HeadlessException;
import java.math.RoundingMode;
import java.net.MalformedURLException;
import java.time.LocalDateTime;
import br.com.fennelor.classes.beans.Estoque;
import br.com.fennelor.classes.beans.NFCeContingencia;
import br.com.fennelor.classes.beans.Produto;
import br.com.fennelor.classes.beans.ProdutoInsumo;
import br.com.fennelor.classes.beans.enums.Rejeicao;
import br.com.fennelor.classes.beans.enums.Status;
import br.com.selvitec.envinfe.TRetEnviNFe;
import br.com.selvitec.util.DFeServiceUtil;
import br.com.selvitec.util.TransformXmlUtil;
import br.com.hoteleiro.infra.beans.ReservaLancamento;
import br.com.fennelor.classes.beans.Crediario;
import br.com.fennelor.classes.beans.NFCE;
import br.com.fennelor.classes.beans.TipoPagamento;
import br.com.fennelor.classes.beans.enums.BibliotecaImpressaoType;
import br.com.fennelor.classes.beans.enums.StatusFinalizador;
import br.com.fennelor.classes.beans.financeiro.FinalizadorOperacaoPDV;
import br.com.fennelor.classes.configuracao.ConexaoBancoCaixa;
import br.com.fennelor.classes.utils.CurrencyWriter;
import java.sql.SQLException;
import java.util.HashMap;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;
import br.com.fennelor.classes.beans.ProdutoImagem;
import br.com.fennelor.classes.biblioteca.BibliotecaImpressao;
import br.com.fennelor.classes.biblioteca.BibliotecaPIX;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import javax.imageio.ImageIO;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrintManager;
import br.com.fennelor.classes.beans.enums.CodigoCSTSimplesNacional;
import br.com.fennelor.classes.utils.ImageUtils;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import br.com.chefe.view.components.GerenciamentoMesas;
import br.com.hoteleiro.infra.beans.TipoQuarto;
import br.com.hoteleiro.infra.renderers.StatusCellRenderer;
import br.com.fennelor.classes.beans.PontoVenda;
import br.com.fennelor.classes.beans.UnidadeMedida;
import br.com.fennelor.classes.utils.JTextFieldHint;
import br.com.fennelor.classes.utils.Constant;
import br.com.fennelor.classes.messages.NFCeMessage;
import br.com.fennelor.classes.messages.PontoVendaMessage;
import java.awt.Dimension;
import java.io.FileWriter;
import java.util.Comparator;
import java.util.TreeMap;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

/**
 * Every dialog and module screen opened from here receives this window as its owner. The public
 * getters and setters below expose the DAOs, the current sale, its totals and the payment list to
 * them, so changing a field's meaning affects those screens as well as the methods in this class.
 */
@SuppressWarnings("serial")
public class PDV extends JFrame {

    private static Logger logger = LogManager.getLogger(PDV.class);
    
    /**
     * One-letter note statuses written by registrarNFCe. INDEFINIDO marks a contingency emission,
     * APROVADO an authorized or internal sale, CANCELADO a cancelled sale, and PENDENTE is the
     * starting value in transmitirXMLWS until an authorization arrives. registrarNFCe cancels the
     * saved items for PENDENTE and CANCELADO and sums the item taxes for the others. Payment
     * subtotals, finalizers and printing happen only for APROVADO and INDEFINIDO.
     */
    public static final String INDEFINIDO = "X";
    public static final String APROVADO = "A";
    public static final String CANCELADO = "C";
    public static final String PENDENTE = "P";
    /**
     * setTotalVenda adds when its operation string equals SOMAR and subtracts for any other
     * string; cancelarItemVendaCaixaLivre passes "-". fechamentoDAO also receives SOMAR when a
     * payment is added to the till subtotal.
     */
    private static final String SOMAR = "+";
    /**
     * Payment type codes compared with FormaPagamento.getCodigo() in registrarFormasPagamentoNFCe
     * and looked up, as strings, through tipoPagamentoDAO.get. Payment codes not listed here fall
     * into the switch's default branch.
     */
    private static final int PIX = 17;
    private static final int DINHEIRO = 1;
    private static final int CREDITO = 3;
    private static final int DEBITO = 4;
    private static final int CREDIARIO = 5;

    /**
     * Static handle on the window; verificarCaixaAberto sets it to null just before System.exit
     * when the operator confirms leaving the till.
     */
    public static PDV instance = null;

    /**
     * Current screen mode. setResources starts it as CAIXA_LIVRE, and afterwards only
     * changeLabelFromStatusMode changes it. setItemVenda, cancelarItemVenda, cancelarVenda,
     * encerrarOperacao and setTotalVenda all branch on it, so a new mode must be handled in each
     * of them.
     */
    private StatusModePDV statusMode;
    
    /**
     * Module switches read in init from the settings table. Fiscal is on only when
     * op.modulo.fiscal is exactly "Fiscal". The hotel and restaurant paths run only when exactly
     * one of those two flags is true; with both on, initModulos loads neither panel and the
     * operations label opens the general panel.
     */
    private boolean enableModuloFiscal;
    private boolean enableModuloHoteleiro;
    private boolean enableModuloChefe;
    /**
     * Created in initSubComponents. Each call here passes this window, and the helper handles room
     * selection, product launches to a room and check-out closing.
     */
    private PDVHoteleiroHelper pdvHoteleiroHelper;
    
    /**
     * Copied from caixa.getNumero_caixa() in setResources. It is shown in the header and stamped
     * on every item, note, installment and printed receipt.
     */
    private int numeroCaixa;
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
    /**
     * Running sum of the line totals of the non-cancelled items. It excludes the reservation fare,
     * which getTotalVendaComTarifa adds, so payment amounts built from it cover only the goods.
     * setTotalVenda changes it by one item; recalculaValores rebuilds it from scratch.
     */
    private BigDecimal totalVenda;
    /**
     * Tax total read from the authorized NFC-e after a successful web-service send. registrarNFCe
     * stores it as valor_tributos and limparVenda zeroes it, so internal and contingency notes
     * store zero.
     */
    private BigDecimal totalVendaTrib;
    /**
     * Discount and surcharge totals are kept apart from totalVenda. The setters only store values,
     * so callers must also update the descontoVenda and acrescimoVenda labels. getTotalVendaBruto
     * uses both to get back the pre-adjustment amount.
     */
    private BigDecimal totalVendaDesconto;
    private BigDecimal totalVendaAcrescimo;
    /**
     * Search icon placed inside codigoproduto by setCompoPesquisa. Its click listener is added at
     * the end of setResources, which must therefore run after setCompoPesquisa, or lupa is still
     * null.
     */
    private JLabel lupa;
    private Properties propPDV;
    /**
     * Holds every item of the current sale, including cancelled ones. Cancelled items stay in the
     * list with the description "Item cancelado" and zero values, so row numbers stay stable. Code
     * that needs only live items uses getListItemsNoCancel.
     */
    private ItemNFCeTableModel itemNFCETableModel;
    private NFCeItemDAO nfceItemDAO;
    private NFCeDAO nfceDAO;
    private PedidoVendaDAO pedidoVendaDAO;
    private ItemPedidoVendaDAO itemPedidoVendaDAO;
    private NfceContingenciaDAO nfceContDAO;
    private TurnoDAO turnoDAO;
    private MovimentoCaixaDAO movimentoCaixaDAO;
    private FinalizadorOperacaoPDVDAO finalizadorOperacaoDAO;
    /**
     * Payments gathered for the current sale, filled by addFormaPagamentoPadrao,
     * addFormaPagamentoCrediario and outside dialogs through getFormaPagamentos. The XML builder
     * and registrarFormasPagamentoNFCe read it. It is cleared by limparVenda, by the finally block
     * of transmitirXML and when encerrarVenda asks for a customer.
     */
    private ArrayList<FormaPagamento> formaPagamentos;
    /**
     * Hotel payment list; in this class it is only handed out by its getter and emptied by
     * limparVenda.
     */
    private ArrayList<FormaPagamento> formaPagamentosHoteleiro;
    /**
     * IBPT tax table rows passed to every BuilderXMLNFCe. It is loaded once in initSubComponents
     * and replaced by the background download in checkTabelaIBPT once that import finishes.
     */
    private List<Ibpt> listaIbpt;
    /**
     * Room transactions for the current stay; this class only empties it in limparVenda.
     */
    private List<Transacao> transcaoesQuarto;
    private UtilsDAO uDAO;
    /**
     * "yyyy-MM-dd HH:mm:ss" format used for every stored date: shift keys, note, installment and
     * contingency timestamps, and the local license limit. initTurno depends on its first ten
     * characters being the date.
     */
    private SimpleDateFormat sdf;
    /**
     * "MMyyyy" format: two-digit month then four-digit year with no separator. SalvaArquivoNFCE
     * uses it to name the monthly folder for authorized XML files.
     */
    private SimpleDateFormat simple_date_format;
    private Turno turno;
    private Caixa caixa;
    private Empresa empresaPrincipal;
    private SerieDAO serieDAO;
    private Serie serie;
    private FechamentoDAO fechamentoDAO;
    /**
     * Picks random candidates in gerarVenda; created only when the till is found.
     */
    private Random rand;
    private JSONObject configJson;
    private TEFController tefController;
    private ControllerDatasource controller;
    private ProdutoImagemDAO piDAO;
    private ImageIcon logo_principal;
    /**
     * Web-service client built by validaCertificado. It stays null when the fiscal module is off
     * or the certificate or .ini fails to load. transmitirXML refuses to send with a null client,
     * and initInfomacaoCertificado catches the resulting exception.
     */
    private WebServiceDFe wsDFe;
    /**
     * Server settings file chosen by the company environment. transmitirXML reads the URLQRCODE
     * and URLCONSULTACHAVE entries keyed by the company's UF from it.
     */
    private Ini ini;
    /**
     * Barcode identifiers loaded in init. gerarVenda copies this list so it can remove candidates
     * without changing the original.
     */
    private List<Integer> codigosBarras;
    private JLabel logo;
    private TipoQuartoDAO tipoQuartoDAO;
    private StatusDisponibilidadeDAO statusDisponibilidadeDAO;
    private QuartoDAO quartoDAO;
    private TransacaoDAO transacaoDAO;
    private CheckOutDAO checkOutDAO;
    private ReservaDAO reservaDAO;
    private MesaDAO mesaDAO;
    /**
     * Reservation tied to the current hotel operation. While it is non-null,
     * getTotalVendaComTarifa adds its valor_total and the finish dialog receives the fare
     * separately. limparVenda and leaving a hotel mode set it back to null.
     */
    private Reserva reserva;
    private QuartoTableModel quartoTableModel;
    /**
     * Online license built in validaLicenca; getSubLicencaPorTipo searches its sub-licenses by
     * type.
     */
    private Licenca licenca;
    private JPopupMenu popupOperacoesHoteleiro;
    private JPopupMenu popupOperacoesChefe;
    private GerenciamentoQuartos gerenciamentoQuartos;
    /**
     * Room view setting read in initModuloHoleteiro. "GRADE" selects the grid component, and any
     * other value selects the type tiles plus table; carregarTabelaQuartos checks it again on each
     * call.
     */
    private String visualizacaoQuartos;
    private ReservaLancamentoDAO reservaLancamentoDAO;
    /**
     * "FINANCEIRO" sub-license. registrarNFCe writes FinalizadorOperacaoPDV rows only when it is
     * non-null and its status is true.
     */
    private SubLicenca licencaFinanceiro;
    private JLabel acrescimoVenda;
    private JLabel cancelar_itens;
    private JPanel cancelaroperacao;
    private JLabel codigoCaixa;
    /**
     * Command line of the till. Enter hands its text to validaCodigoBarras, which treats it as a
     * barcode or as one of the "*", "/", "$" or scale prefixes.
     */
    private JTextField codigoproduto;
    private JPanel consultarpreco;
    private JPanel crediario;
    private JLabel dataAtual;
    private JLabel descontoVenda;
    private JLabel desconto_total;
    private JLabel esc;
    private JLabel f1;
    private JLabel f10;
    private JLabel f2;
    private JLabel f7;
    private JLabel f8;
    private JPanel finalizarVenda;
    private JLabel identificarCliente;
    private JPanel informeProdutos;
    private JLabel jLabel1;
    private JLabel jLabel21;
    private JLabel jLabel23;
    private JLabel jLabel25;
    private JLabel labelCancelar;
    private JLabel labelConsultarPreco;
    private JLabel labelCrediario;
    private JLabel labelFinalizarVenda;
    private JLabel labelMovimentoCaixa;
    private JLabel labelQuantidade;
    private JLabel labelSangriaSuprimento;
    private JLabel labelStatusLegenda;
    private JLabel labelValorItem;
    private JLabel labelVendaVista;
    private JLabel labeldesconto;
    private JLabel labelAcrescimo;
    private JLabel lbCertificado;
    private JPanel listagemProdutos;
    private JPanel movimentocaixa;
    private JLabel nomeCliente;
    private JLabel nomeusuario;
    /**
     * Shows the current series sequence, which is also the num_serie of each new item; limparVenda
     * and setNumeracao refresh it.
     */
    private JLabel numeracao;
    private JPanel painelCabecalho;
    private JPanel painelCaixaLivre;
    private JPanel painelFinalizarVenda;
    private JPanel painelFuncoes;
    private JPanel painelLivre;
    private JPanel painelModulo;

    private JPanel painelProdutos;
    private JPanel painelRodape;
    private JPanel painelTipoQuarto;
    private JPanel painelTotais;
    private JPanel painelValoresQuantidade;
    private JLabel paineloperacoes;
    private JTextField quantidade;
    private JLabel quantidadeTotal;
    private JPanel sangriaSuprimento;
    private JScrollPane scroll;
    private JScrollPane scrollPainelTipoQuarto;
    private JScrollPane scrollTabelaQuarto;

    private JTable tabela;
    private JTable tabelaQuartos;
    private JLabel turnoSequencial;
    private JTextField valorproduto;
    /**
     * Shows totalVenda, or totalVenda plus the reservation fare while in CHECK_OUT.
     */
    private JLabel valortotalvenda;
    private JPanel vendarapida;
    
    /**
     * The order matters. initSubComponents needs the DAOs from initComponentsDAO. init reads
     * empresaPrincipal, which initSubComponents sets. initComponents must build the widgets before
     * setResources fills them. usuario is assigned before initComponents because setResources
     * reads its login and permissions and checkVendaAberta restores items by user. When no till is
     * found, initSubComponents ends the process before init runs.
     */
    public PDV(Usuario usuario) {
        initComponentsDAO();
        initSubComponents();
        init();
        this.usuario = usuario;
        initComponents();
        setResources();
    }
    
    public Random getRand() {
        return rand;
    }

    public ProdutoDAO getProdutoDAO() {
        return this.produtoDAO;
    }
    
    /**
     * Standalone launcher. It loads the user stored under code "2" together with that user's
     * permissions and opens the till for them.
     */
    public static void main(String[] args) throws Exception {       
        // The look and feel is set before any component is created so every component uses it.
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        // Amounts are shown with the default locale and read back as 1.234,56 (BibliotecaBigDecimal).
        java.util.Locale.setDefault(new java.util.Locale("pt", "BR"));
        // All Swing objects, including the PDV window and its dialogs, are created on the event
        // dispatch thread.
        java.awt.EventQueue.invokeLater(() -> {
            UsuarioDAO usuarioDAO = new UsuarioDAO();        
            Usuario usuario = usuarioDAO.get("2");            
            usuario.setPermissoes(usuarioDAO.getPermissoes(usuario.getCodigo()));
            PDV pdv = new PDV(usuario);
            pdv.setVisible(true);
        });
    }


    /**
     * Builds the fixed layout. Every widget is created first, then configured and placed with
     * GroupLayout. The window ends packed and centred; setResources later maximizes it, applies
     * module colours and swaps the empty table models for the real ones.
     */
    private void initComponents() {

        painelFuncoes = new javax.swing.JPanel();
        vendarapida = new javax.swing.JPanel();
        labelVendaVista = new javax.swing.JLabel();
        f1 = new javax.swing.JLabel();
        crediario = new javax.swing.JPanel();
        labelCrediario = new javax.swing.JLabel();
        f2 = new javax.swing.JLabel();
        cancelaroperacao = new javax.swing.JPanel();
        esc = new javax.swing.JLabel();
        labelCancelar = new javax.swing.JLabel();
        consultarpreco = new javax.swing.JPanel();
        labelConsultarPreco = new javax.swing.JLabel();
        f7 = new javax.swing.JLabel();
        movimentocaixa = new javax.swing.JPanel();
        f8 = new javax.swing.JLabel();
        labelMovimentoCaixa = new javax.swing.JLabel();
        sangriaSuprimento = new javax.swing.JPanel();
        labelSangriaSuprimento = new javax.swing.JLabel();
        f10 = new javax.swing.JLabel();
        painelFinalizarVenda = new javax.swing.JPanel();
        painelCaixaLivre = new javax.swing.JPanel();
        labelStatusLegenda = new javax.swing.JLabel();
        finalizarVenda = new javax.swing.JPanel();
        labelFinalizarVenda = new javax.swing.JLabel();
        valortotalvenda = new javax.swing.JLabel();
        painelTotais = new javax.swing.JPanel();
        painelLivre = new javax.swing.JPanel();
        painelValoresQuantidade = new javax.swing.JPanel();
        jLabel21 = new javax.swing.JLabel();
        quantidadeTotal = new javax.swing.JLabel();
        labelAcrescimo = new javax.swing.JLabel();
        acrescimoVenda = new javax.swing.JLabel();
        labeldesconto = new javax.swing.JLabel();
        descontoVenda = new javax.swing.JLabel();
        painelProdutos = new javax.swing.JPanel();
        informeProdutos = new javax.swing.JPanel();
        codigoproduto = new javax.swing.JTextField();
        labelQuantidade = new javax.swing.JLabel();
        quantidade = new javax.swing.JTextField();
        labelValorItem = new javax.swing.JLabel();
        valorproduto = new javax.swing.JTextField();
        painelModulo = new javax.swing.JPanel();
        scrollPainelTipoQuarto = new javax.swing.JScrollPane();
        painelTipoQuarto = new javax.swing.JPanel();
        scrollTabelaQuarto = new javax.swing.JScrollPane();
        tabelaQuartos = new javax.swing.JTable();
        listagemProdutos = new javax.swing.JPanel();
        scroll = new javax.swing.JScrollPane();
        tabela = new javax.swing.JTable();
        identificarCliente = new javax.swing.JLabel();
        nomeCliente = new javax.swing.JLabel();
        painelCabecalho = new javax.swing.JPanel();
        paineloperacoes = new javax.swing.JLabel();
        jLabel23 = new javax.swing.JLabel();
        codigoCaixa = new javax.swing.JLabel();
        jLabel25 = new javax.swing.JLabel();
        nomeusuario = new javax.swing.JLabel();
        turnoSequencial = new javax.swing.JLabel();
        dataAtual = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        numeracao = new javax.swing.JLabel();
        cancelar_itens = new javax.swing.JLabel();
        desconto_total = new javax.swing.JLabel();
        painelRodape = new javax.swing.JPanel();
        lbCertificado = new javax.swing.JLabel();

        // Closing with the title bar does nothing by itself; the listener added in eventClose runs
        // verificarCaixaAberto, which cancels an open sale or asks before exiting.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(986, 436));

        painelFuncoes.setEnabled(false);
        // One row with as many columns as tiles, 6 pixels apart, so the six function tiles share
        // the width equally.
        painelFuncoes.setLayout(new java.awt.GridLayout(1, 0, 6, 0));

        vendarapida.setBackground(new java.awt.Color(45, 105, 145));
        vendarapida.setEnabled(false);
        vendarapida.setMinimumSize(new java.awt.Dimension(120, 120));
        // Entering and exiting both call mudarCorMouseAcao, which swaps colours. The second call
        // undoes the first, so hovering shows an inverted tile and leaving restores it.
        vendarapida.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                vendarapidaMouseClicked(evt);
            }

            public void mouseEntered(java.awt.event.MouseEvent evt) {
                vendarapidaMouseEntered(evt);
            }

            public void mouseExited(java.awt.event.MouseEvent evt) {
                vendarapidaMouseExited(evt);
            }
        });

        labelVendaVista.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 14));
        labelVendaVista.setForeground(new java.awt.Color(255, 255, 255));
        labelVendaVista.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labelVendaVista.setText("Venda À Vista");

        f1.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 14));
        f1.setForeground(new java.awt.Color(255, 255, 255));
        f1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        f1.setText("(F1)");

        javax.swing.GroupLayout vendarapidaLayout = new javax.swing.GroupLayout(vendarapida);
        vendarapida.setLayout(vendarapidaLayout);
        vendarapidaLayout.setHorizontalGroup(
            vendarapidaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(labelVendaVista, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(f1, javax.swing.GroupLayout.DEFAULT_SIZE, 155, Short.MAX_VALUE)
        );
        vendarapidaLayout.setVerticalGroup(
            vendarapidaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(vendarapidaLayout.createSequentialGroup()
                .addGap(31, 31, 31)
                .addComponent(labelVendaVista)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(f1)
                .addContainerGap(44, Short.MAX_VALUE))
        );

        painelFuncoes.add(vendarapida);

        crediario.setBackground(new java.awt.Color(45, 105, 145));
        crediario.setMinimumSize(new java.awt.Dimension(120, 120));
        crediario.setPreferredSize(new java.awt.Dimension(120, 120));
        crediario.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                crediarioMouseClicked(evt);
            }

            public void mouseEntered(java.awt.event.MouseEvent evt) {
                crediarioMouseEntered(evt);
            }

            public void mouseExited(java.awt.event.MouseEvent evt) {
                crediarioMouseExited(evt);
            }
        });

        labelCrediario.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 14));
        labelCrediario.setForeground(new java.awt.Color(255, 255, 255));
        labelCrediario.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labelCrediario.setText("Crediario");

        f2.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 14));
        f2.setForeground(new java.awt.Color(255, 255, 255));
        f2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        f2.setText("(F2)");

        javax.swing.GroupLayout crediarioLayout = new javax.swing.GroupLayout(crediario);
        crediario.setLayout(crediarioLayout);
        crediarioLayout.setHorizontalGroup(
            crediarioLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(labelCrediario, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(f2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        crediarioLayout.setVerticalGroup(
            crediarioLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(crediarioLayout.createSequentialGroup()
                .addGap(28, 28, 28)
                .addComponent(labelCrediario)
                .addGap(11, 11, 11)
                .addComponent(f2)
            )
        );

        painelFuncoes.add(crediario);

        cancelaroperacao.setBackground(new java.awt.Color(45, 105, 145));
        cancelaroperacao.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                cancelaroperacaoMouseClicked(evt);
            }

            public void mouseEntered(java.awt.event.MouseEvent evt) {
                cancelaroperacaoMouseEntered(evt);
            }

            public void mouseExited(java.awt.event.MouseEvent evt) {
                cancelaroperacaoMouseExited(evt);
            }
        });

        esc.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 14));
        esc.setForeground(new java.awt.Color(255, 255, 255));
        esc.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        esc.setText("(Esc)");

        labelCancelar.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 14));
        labelCancelar.setForeground(new java.awt.Color(255, 255, 255));
        labelCancelar.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labelCancelar.setText("Cancelar Venda");

        javax.swing.GroupLayout cancelaroperacaoLayout = new javax.swing.GroupLayout(cancelaroperacao);
        cancelaroperacao.setLayout(cancelaroperacaoLayout);
        cancelaroperacaoLayout.setHorizontalGroup(
            cancelaroperacaoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(labelCancelar, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(esc, javax.swing.GroupLayout.DEFAULT_SIZE, 155, Short.MAX_VALUE)
        );
        cancelaroperacaoLayout.setVerticalGroup(
            cancelaroperacaoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(cancelaroperacaoLayout.createSequentialGroup()
                .addGap(26, 26, 26)
                .addComponent(labelCancelar)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(esc)
                .addContainerGap(32, Short.MAX_VALUE)
            )
        );

        painelFuncoes.add(cancelaroperacao);

        consultarpreco.setBackground(new java.awt.Color(45, 105, 145));
        consultarpreco.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                consultarprecoMouseEntered(evt);
            }

            public void mouseExited(java.awt.event.MouseEvent evt) {
                consultarprecoMouseExited(evt);
            }

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                consultarprecoMouseClicked(evt);
            }
        });

        labelConsultarPreco.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 14));
        labelConsultarPreco.setForeground(new java.awt.Color(255, 255, 255));
        labelConsultarPreco.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labelConsultarPreco.setText("Consultar Preço");

        f7.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 14));
        f7.setForeground(new java.awt.Color(255, 255, 255));
        f7.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        f7.setText("(F7)");

        javax.swing.GroupLayout consultarprecoLayout = new javax.swing.GroupLayout(consultarpreco);
        consultarpreco.setLayout(consultarprecoLayout);
        consultarprecoLayout.setHorizontalGroup(
            consultarprecoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(labelConsultarPreco, javax.swing.GroupLayout.DEFAULT_SIZE, 155, Short.MAX_VALUE)
            .addComponent(f7, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        consultarprecoLayout.setVerticalGroup(
            consultarprecoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(consultarprecoLayout.createSequentialGroup()
                .addGap(29, 29, 29)
                .addComponent(labelConsultarPreco)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(f7)
                .addContainerGap(29, Short.MAX_VALUE)
            )
        );

        painelFuncoes.add(consultarpreco);

        movimentocaixa.setBackground(new java.awt.Color(45, 105, 145));
        movimentocaixa.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                movimentocaixaMouseClicked(evt);
            }

            public void mouseEntered(java.awt.event.MouseEvent evt) {
                movimentocaixaMouseEntered(evt);
            }

            public void mouseExited(java.awt.event.MouseEvent evt) {
                movimentocaixaMouseExited(evt);
            }
        });

        f8.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 14));
        f8.setForeground(new java.awt.Color(255, 255, 255));
        f8.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        f8.setText("(F8)");

        labelMovimentoCaixa.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 14));
        labelMovimentoCaixa.setForeground(new java.awt.Color(255, 255, 255));
        labelMovimentoCaixa.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labelMovimentoCaixa.setText("Fechamento");

        javax.swing.GroupLayout movimentocaixaLayout = new javax.swing.GroupLayout(movimentocaixa);
        movimentocaixa.setLayout(movimentocaixaLayout);
        movimentocaixaLayout.setHorizontalGroup(
            movimentocaixaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(labelMovimentoCaixa, javax.swing.GroupLayout.DEFAULT_SIZE, 155, Short.MAX_VALUE)
            .addComponent(f8, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        movimentocaixaLayout.setVerticalGroup(
            movimentocaixaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(movimentocaixaLayout.createSequentialGroup()
                .addGap(26, 26, 26)
                .addComponent(labelMovimentoCaixa)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(f8)
                .addContainerGap(32, Short.MAX_VALUE))
        );

        painelFuncoes.add(movimentocaixa);

        sangriaSuprimento.setBackground(new java.awt.Color(45, 105, 145));
        sangriaSuprimento.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                sangriaSuprimentoMouseEntered(evt);
            }

            public void mouseExited(java.awt.event.MouseEvent evt) {
                sangriaSuprimentoMouseExited(evt);
            }

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                sangriaSuprimentoMouseClicked(evt);
            }
        });

        labelSangriaSuprimento.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 14));
        labelSangriaSuprimento.setForeground(new java.awt.Color(255, 255, 255));
        labelSangriaSuprimento.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labelSangriaSuprimento.setText("<html>Sangria<br>Suprimento</html>");

        f10.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 14));
        f10.setForeground(new java.awt.Color(255, 255, 255));
        f10.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        f10.setText("(F10)");

        javax.swing.GroupLayout sangriaSuprimentoLayout = new javax.swing.GroupLayout(sangriaSuprimento);
        sangriaSuprimento.setLayout(sangriaSuprimentoLayout);
        sangriaSuprimentoLayout.setHorizontalGroup(
            sangriaSuprimentoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(labelSangriaSuprimento)
            .addComponent(f10, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        sangriaSuprimentoLayout.setVerticalGroup(
            sangriaSuprimentoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(sangriaSuprimentoLayout.createSequentialGroup()
                .addGap(16, 16, 16)
                .addComponent(labelSangriaSuprimento, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(f10)
                .addContainerGap(29, Short.MAX_VALUE)
            )
        );

        painelFuncoes.add(sangriaSuprimento);

        // GridLayout(1, 0) splits the strip into two equal halves: the status legend on the left
        // and the finish button on the right.
        painelFinalizarVenda.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 1, 0, 0, new java.awt.Color(0, 0, 0)));
        painelFinalizarVenda.setLayout(new java.awt.GridLayout(1, 0));

        painelCaixaLivre.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 1, new java.awt.Color(0, 0, 0)));

        labelStatusLegenda.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 36));
        labelStatusLegenda.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labelStatusLegenda.setText("CAIXA LIVRE");

        javax.swing.GroupLayout painelCaixaLivreLayout = new javax.swing.GroupLayout(painelCaixaLivre);
        painelCaixaLivre.setLayout(painelCaixaLivreLayout);
        painelCaixaLivreLayout.setHorizontalGroup(
            painelCaixaLivreLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(labelStatusLegenda, javax.swing.GroupLayout.DEFAULT_SIZE, 481, Short.MAX_VALUE)
        );
        painelCaixaLivreLayout.setVerticalGroup(
            painelCaixaLivreLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, painelCaixaLivreLayout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(labelStatusLegenda)
                .addGap(20, 20, 20))
        );

        painelFinalizarVenda.add(painelCaixaLivre);

        finalizarVenda.setBackground(new java.awt.Color(45, 105, 145));
        finalizarVenda.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(255, 255, 255), 4));
        finalizarVenda.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                finalizarVendaMouseClicked(evt);
            }
        });
        // The finish tile gets keyboard focus when Enter is pressed on an empty code field, so a
        // second Enter finishes the sale without the mouse.
        finalizarVenda.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                finalizarVendaKeyPressed(evt);
            }
        });

        labelFinalizarVenda.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 18));
        labelFinalizarVenda.setForeground(new java.awt.Color(255, 255, 255));
        labelFinalizarVenda.setText("Finalizar Venda (F3)");

        valortotalvenda.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 18));
        valortotalvenda.setForeground(new java.awt.Color(255, 255, 255));
        valortotalvenda.setText("R$ 0,00");

        javax.swing.GroupLayout finalizarVendaLayout = new javax.swing.GroupLayout(finalizarVenda);
        finalizarVenda.setLayout(finalizarVendaLayout);
        finalizarVendaLayout.setHorizontalGroup(
            finalizarVendaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(finalizarVendaLayout.createSequentialGroup()
                .addGap(24, 24, 24)
                .addComponent(labelFinalizarVenda)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 157, Short.MAX_VALUE)
                .addComponent(valortotalvenda)
                .addGap(45, 45, 45))
        );
        finalizarVendaLayout.setVerticalGroup(
            finalizarVendaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(finalizarVendaLayout.createSequentialGroup()
                .addGap(17, 17, 17)
                .addGroup(finalizarVendaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(labelFinalizarVenda)
                    .addComponent(valortotalvenda))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        painelFinalizarVenda.add(finalizarVenda);

        painelTotais.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 1, 0, 1, new java.awt.Color(0, 0, 0)));
        painelTotais.setLayout(new java.awt.GridLayout(1, 0));

        javax.swing.GroupLayout painelLivreLayout = new javax.swing.GroupLayout(painelLivre);
        painelLivre.setLayout(painelLivreLayout);
        painelLivreLayout.setHorizontalGroup(
            painelLivreLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 481, Short.MAX_VALUE)
        );
        painelLivreLayout.setVerticalGroup(
            painelLivreLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 56, Short.MAX_VALUE)
        );

        painelTotais.add(painelLivre);

        painelValoresQuantidade.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(0, 0, 0)));

        jLabel21.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 16));
        jLabel21.setForeground(new java.awt.Color(120, 144, 156));
        jLabel21.setText("Quantidade");

        quantidadeTotal.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 16));
        quantidadeTotal.setText("0");

        labelAcrescimo.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 16));
        labelAcrescimo.setForeground(new java.awt.Color(120, 144, 156));
        labelAcrescimo.setText("Acréscimo R$");

        acrescimoVenda.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 16));
        acrescimoVenda.setText("0,00");

        labeldesconto.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 16));
        labeldesconto.setForeground(new java.awt.Color(120, 144, 156));
        labeldesconto.setText("Desconto R$");

        descontoVenda.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 16));
        descontoVenda.setText("0,00");

        javax.swing.GroupLayout painelValoresQuantidadeLayout = new javax.swing.GroupLayout(painelValoresQuantidade);
        painelValoresQuantidade.setLayout(painelValoresQuantidadeLayout);
        painelValoresQuantidadeLayout.setHorizontalGroup(
            painelValoresQuantidadeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(painelValoresQuantidadeLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(painelValoresQuantidadeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(painelValoresQuantidadeLayout.createSequentialGroup()
                        .addComponent(jLabel21)
                        .addGap(18, 18, 18)
                        .addComponent(quantidadeTotal, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(painelValoresQuantidadeLayout.createSequentialGroup()
                        .addComponent(labelAcrescimo)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(acrescimoVenda, javax.swing.GroupLayout.PREFERRED_SIZE, 68, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(labeldesconto)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(descontoVenda, javax.swing.GroupLayout.PREFERRED_SIZE, 45, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(154, Short.MAX_VALUE))
        );
        painelValoresQuantidadeLayout.setVerticalGroup(
            painelValoresQuantidadeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(painelValoresQuantidadeLayout.createSequentialGroup()
                .addGroup(painelValoresQuantidadeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel21)
                    .addComponent(quantidadeTotal))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(painelValoresQuantidadeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(painelValoresQuantidadeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(labeldesconto)
                        .addComponent(descontoVenda))
                    .addGroup(painelValoresQuantidadeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(labelAcrescimo)
                        .addComponent(acrescimoVenda)))
                .addContainerGap())
        );

        painelTotais.add(painelValoresQuantidade);

        painelProdutos.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 1, 0, 1, new java.awt.Color(0, 0, 0)));
        painelProdutos.setLayout(new java.awt.GridLayout(1, 0));

        codigoproduto.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 24));
        codigoproduto.setForeground(new java.awt.Color(0, 204, 204));
        codigoproduto.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        codigoproduto.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        // Each Enter on the code field runs validaCodigoBarras on the whole text.
        codigoproduto.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                codigoprodutoKeyPressed(evt);
            }
        });

        labelQuantidade.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 18));
        labelQuantidade.setText("Quantidade");

        quantidade.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 18));
        quantidade.setForeground(new java.awt.Color(0, 204, 204));
        quantidade.setText("1");
        quantidade.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        // Enter in the quantity field adds the product whose code is still in codigoproduto, using
        // the quantity just typed; weighed products reach this path through habilitaQuantidade.
        quantidade.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                quantidadeKeyPressed(evt);
            }
        });

        labelValorItem.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 18));
        labelValorItem.setText("Valor do Item");

        valorproduto.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 18));
        valorproduto.setForeground(new java.awt.Color(0, 204, 204));
        valorproduto.setText("0,00");
        valorproduto.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        // Enter in the value field finishes a "/" entry or a weighed item sold by value.
        valorproduto.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                valorprodutoKeyPressed(evt);
            }
        });

        // Room-type tiles sit in one horizontal row with no vertical scrollbar;
        // carregarPainelTipoQuarto adds one tile per type.
        scrollPainelTipoQuarto.setBorder(null);
        scrollPainelTipoQuarto.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

        painelTipoQuarto.setLayout(new java.awt.GridLayout(1, 0));
        scrollPainelTipoQuarto.setViewportView(painelTipoQuarto);

        scrollTabelaQuarto.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 14));

        tabelaQuartos.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        tabelaQuartos.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 14));
        // Placeholder model; carregarTabelaQuartos replaces it with quartoTableModel when a room
        // type is loaded.
        tabelaQuartos.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        tabelaQuartos.setRowHeight(20);
        tabelaQuartos.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tabelaQuartosMouseClicked(evt);
            }
        });
        scrollTabelaQuarto.setViewportView(tabelaQuartos);

        javax.swing.GroupLayout painelModuloLayout = new javax.swing.GroupLayout(painelModulo);
        painelModulo.setLayout(painelModuloLayout);
        painelModuloLayout.setHorizontalGroup(
            painelModuloLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(painelModuloLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(painelModuloLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(scrollPainelTipoQuarto)
                    .addComponent(scrollTabelaQuarto, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addContainerGap())
        );
        painelModuloLayout.setVerticalGroup(
            painelModuloLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(painelModuloLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(scrollPainelTipoQuarto, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(scrollTabelaQuarto, javax.swing.GroupLayout.DEFAULT_SIZE, 166, Short.MAX_VALUE)
                .addContainerGap())
        );

        javax.swing.GroupLayout informeProdutosLayout = new javax.swing.GroupLayout(informeProdutos);
        informeProdutos.setLayout(informeProdutosLayout);
        informeProdutosLayout.setHorizontalGroup(
            informeProdutosLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(informeProdutosLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(informeProdutosLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(painelModulo, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(codigoproduto, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, informeProdutosLayout.createSequentialGroup()
                        .addComponent(labelQuantidade)
                        .addGap(18, 18, 18)
                        .addComponent(quantidade, javax.swing.GroupLayout.PREFERRED_SIZE, 72, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(labelValorItem)
                        .addGap(18, 18, 18)
                        .addComponent(valorproduto, javax.swing.GroupLayout.PREFERRED_SIZE, 154, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        informeProdutosLayout.setVerticalGroup(
            informeProdutosLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(informeProdutosLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(codigoproduto, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(informeProdutosLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(quantidade, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(valorproduto, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(labelQuantidade)
                    .addComponent(labelValorItem))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(painelModulo, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        painelProdutos.add(informeProdutos);

        tabela.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 16));
        // Placeholder model; setResources installs itemNFCETableModel and then sets renderers and
        // widths for its first four columns.
        tabela.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        // Tall rows keep the large sale font readable on touch screens and long product names
        // visible.
        tabela.setRowHeight(48);
        tabela.setSelectionBackground(new java.awt.Color(28, 56, 77));
        tabela.setShowHorizontalLines(false);
        tabela.setShowVerticalLines(false);
        scroll.setViewportView(tabela);

        javax.swing.GroupLayout listagemProdutosLayout = new javax.swing.GroupLayout(listagemProdutos);
        listagemProdutos.setLayout(listagemProdutosLayout);
        listagemProdutosLayout.setHorizontalGroup(
            listagemProdutosLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(listagemProdutosLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(scroll, javax.swing.GroupLayout.DEFAULT_SIZE, 461, Short.MAX_VALUE)
                .addContainerGap())
        );
        listagemProdutosLayout.setVerticalGroup(
            listagemProdutosLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(listagemProdutosLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(scroll, javax.swing.GroupLayout.DEFAULT_SIZE, 335, Short.MAX_VALUE)
                .addContainerGap())
        );

        painelProdutos.add(listagemProdutos);

        identificarCliente.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 18));
        identificarCliente.setForeground(new java.awt.Color(120, 144, 156));
        identificarCliente.setText("Cliente (F9)");
        identificarCliente.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                identificarClienteMouseClicked(evt);
            }
        });

        nomeCliente.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 18));
        nomeCliente.setText("Consumidor final");

        painelCabecalho.setBackground(new java.awt.Color(45, 105, 145));

        paineloperacoes.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 18));
        paineloperacoes.setForeground(new java.awt.Color(240, 240, 240));
        paineloperacoes.setText("Painel de Operações");
        paineloperacoes.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                paineloperacoesMouseClicked(evt);
            }

            public void mouseEntered(java.awt.event.MouseEvent evt) {
                paineloperacoesMouseEntered(evt);
            }

            public void mouseExited(java.awt.event.MouseEvent evt) {
                paineloperacoesMouseExited(evt);
            }
        });

        jLabel23.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 18));
        jLabel23.setForeground(new java.awt.Color(240, 240, 240));
        jLabel23.setText("Caixa:");

        codigoCaixa.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 18));
        codigoCaixa.setForeground(new java.awt.Color(240, 240, 240));
        codigoCaixa.setText("0");

        jLabel25.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 18));
        jLabel25.setForeground(new java.awt.Color(240, 240, 240));
        jLabel25.setText("Usuário:");

        nomeusuario.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 18));
        nomeusuario.setForeground(new java.awt.Color(240, 240, 240));
        nomeusuario.setText("admin");

        turnoSequencial.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 18));
        turnoSequencial.setForeground(new java.awt.Color(240, 240, 240));
        turnoSequencial.setText("Turno: 1");

        dataAtual.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 18));
        dataAtual.setForeground(new java.awt.Color(240, 240, 240));
        dataAtual.setText("Data atual: 00/00/0000");

        jLabel1.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 18));
        jLabel1.setForeground(new java.awt.Color(240, 240, 240));
        jLabel1.setText("Numeração: ");

        numeracao.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 18));
        numeracao.setForeground(new java.awt.Color(240, 240, 240));
        numeracao.setText("0");

        javax.swing.GroupLayout painelCabecalhoLayout = new javax.swing.GroupLayout(painelCabecalho);
        painelCabecalho.setLayout(painelCabecalhoLayout);
        painelCabecalhoLayout.setHorizontalGroup(
            painelCabecalhoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(painelCabecalhoLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(turnoSequencial)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel23)
                .addGap(18, 18, 18)
                .addComponent(codigoCaixa)
                .addGap(18, 18, 18)
                .addComponent(jLabel25)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(nomeusuario)
                .addGap(18, 18, 18)
                .addComponent(jLabel1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(numeracao)
                .addGap(42, 42, 42)
                .addComponent(dataAtual)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(paineloperacoes, javax.swing.GroupLayout.PREFERRED_SIZE, 190, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        painelCabecalhoLayout.setVerticalGroup(
            painelCabecalhoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(painelCabecalhoLayout.createSequentialGroup()
                .addGroup(painelCabecalhoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(paineloperacoes)
                    .addComponent(jLabel23)
                    .addComponent(codigoCaixa)
                    .addComponent(jLabel25)
                    .addComponent(nomeusuario)
                    .addComponent(turnoSequencial)
                    .addComponent(dataAtual)
                    .addComponent(jLabel1)
                    .addComponent(numeracao))
                .addGap(0, 0, Short.MAX_VALUE))
        );

        cancelar_itens.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 18));
        cancelar_itens.setForeground(new java.awt.Color(255, 26, 26));
        cancelar_itens.setText("Cancelar Itens (F5)");
        cancelar_itens.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                cancelar_itensMouseClicked(evt);
            }

            public void mouseEntered(java.awt.event.MouseEvent evt) {
                cancelar_itensMouseEntered(evt);
            }

            public void mouseExited(java.awt.event.MouseEvent evt) {
                cancelar_itensMouseExited(evt);
            }
        });

        desconto_total.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 18));
        desconto_total.setForeground(new java.awt.Color(0, 204, 204));
        desconto_total.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        desconto_total.setText("Acréscimo / Desconto (F6)");
        desconto_total.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                desconto_totalMouseClicked(evt);
            }

            public void mouseEntered(java.awt.event.MouseEvent evt) {
                desconto_totalMouseEntered(evt);
            }

            public void mouseExited(java.awt.event.MouseEvent evt) {
                desconto_totalMouseExited(evt);
            }
        });

        painelRodape.setBackground(new java.awt.Color(45, 105, 145));
        painelRodape.setMinimumSize(new java.awt.Dimension(89, 26));

        lbCertificado.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 18));
        lbCertificado.setForeground(new java.awt.Color(240, 240, 240));
        lbCertificado.setText("CAIXA");

        javax.swing.GroupLayout painelRodapeLayout = new javax.swing.GroupLayout(painelRodape);
        painelRodape.setLayout(painelRodapeLayout);
        painelRodapeLayout.setHorizontalGroup(
            painelRodapeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(painelRodapeLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lbCertificado)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        painelRodapeLayout.setVerticalGroup(
            painelRodapeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, painelRodapeLayout.createSequentialGroup()
                .addGap(2, 2, 2)
                .addComponent(lbCertificado)
                .addGap(2, 2, 2))
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(painelCabecalho, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(painelProdutos, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(identificarCliente)
                        .addGap(18, 18, 18)
                        .addComponent(nomeCliente)
                        .addGap(243, 243, 243)
                        .addComponent(desconto_total, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(18, 18, 18)
                        .addComponent(cancelar_itens, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addComponent(painelTotais, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(2, 2, 2)
                        .addComponent(painelFuncoes, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                    .addComponent(painelFinalizarVenda, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
            .addComponent(painelRodape, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(painelCabecalho, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(identificarCliente)
                    .addComponent(nomeCliente)
                    .addComponent(cancelar_itens)
                    .addComponent(desconto_total))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(painelProdutos, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0)
                .addComponent(painelTotais, javax.swing.GroupLayout.PREFERRED_SIZE, 56, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(painelFinalizarVenda, javax.swing.GroupLayout.PREFERRED_SIZE, 56, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(painelFuncoes, javax.swing.GroupLayout.PREFERRED_SIZE, 103, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(17, 17, 17)
                .addComponent(painelRodape, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        // Gives the two action links the same height so their baselines stay aligned.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {cancelar_itens, desconto_total});

        // pack sizes the frame to its preferred layout and setLocationRelativeTo(null) centres it
        // on screen.
        pack();
        setLocationRelativeTo(null);
    }

    /**
     * Same rule as F1. A cash quick sale starts only when items plus any reservation fare are
     * above zero, so an empty check-out with a zero fare does nothing.
     */
    private void vendarapidaMouseClicked(MouseEvent evt) {
        if (getTotalVendaComTarifa().signum() > 0) {
            encerrarOperacao(DINHEIRO, true);
        }

    }


    private void identificarClienteMouseClicked(MouseEvent evt) {

        new br.com.fennelor.view.gui.PDVCadastraClienteGUI(this).setVisible(true);
    }

    /**
     * Only Enter is handled; typing builds up the code and validaCodigoBarras decides what it
     * means.
     */
    private void codigoprodutoKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            validaCodigoBarras();
        }

    }

    /**
     * The "/" prefix is stripped before the lookup, so typing "/789" and then a value searches
     * barcode "789". When the code is unknown, the value field goes back to a disabled "0,00" and
     * the code field is cleared for the next entry.
     */
    private void valorprodutoKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            CodigoBarras codigoBarras = codigoBarrasDAO.getCodigoBarrasPorCodigoBarras(codigoproduto.getText().replace("/", ""));
            if (codigoBarras != null) {
                valorProduto(codigoBarras);
            } else {
                JOptionPane.showMessageDialog(null, "Codigo de barras não cadastrado!", "Alerta",
                        JOptionPane.WARNING_MESSAGE);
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

    /**
     * With a reservation, items plus fare only need to be positive: zero items and a fare of 150
     * opens the dialog with 0 and 150. Without a reservation, totalVenda itself must be positive.
     * Any other case does nothing.
     */
    public void processarFinalizarVenda() {

        if (getTotalVendaComTarifa().signum() > 0 && reserva != null) {
            new PDVFormasPagamento(this, totalVenda, reserva.getValor_total()).setVisible(true);
        } else if (totalVenda.signum() > 0) {
            new PDVFormasPagamento(this, totalVenda).setVisible(true);
        }
    }

    private void cancelar_itensMouseEntered(MouseEvent evt) {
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

    /**
     * Only a sale with a positive total can be adjusted. Users without permission "3.4" get the
     * permission dialog, opened with mode 4.
     */
    private void desconto_totalMouseClicked(MouseEvent evt) {
        if (totalVenda.signum() > 0) {
            if (Biblioteca.verificaPermissao(usuario.getPermissoes(), "3.4")) {
                new PDVAcrescimoDescontoView(this, true).setVisible(true);
            } else {
                new br.com.fennelor.view.gui.PDVValidarPermissaoGUI(this, 4).setVisible(true);
            }
        }
    }

    /**
     * Outside the hotel modes, or whenever items exist, the operator either hears there is nothing
     * to cancel or goes through the permission-checked cancellation. Only in CHECK_OUT or
     * RESERVA_PRODUTOS with an empty list does the tile offer to leave the mode. It then drops the
     * reservation, repaints the total without the fare and returns to CAIXA_LIVRE.
     */
    private void cancelaroperacaoMouseClicked(MouseEvent evt) {

        if ((!StatusModePDV.CHECK_OUT.equals(statusMode) && !StatusModePDV.RESERVA_PRODUTOS.equals(statusMode))
                || !itemNFCETableModel.getListAll().isEmpty()) {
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
            reserva = null;
            atualizarTotalVendaComTarifa();
            changeLabelFromStatusMode(StatusModePDV.CAIXA_LIVRE);
        }
    }

    /**
     * Returns true only when the user holds permission "3.3" and cancelarVenda ran. Otherwise it
     * opens the permission dialog in mode 0 and returns false without cancelling.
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

    /**
     * Names the mode being left: CHECK_OUT gives "CHECK-OUT" and every other mode gives
     * "LANÇAMENTO".
     */
    private String buildCancelQuestion() {
        return "Deseja sair do modo " + (StatusModePDV.CHECK_OUT.equals(statusMode) ? "CHECK-OUT" : "LANÇAMENTO") + "?";
    }

    private void consultarprecoMouseClicked(MouseEvent evt) {

        new PDVConsultaProdutoView(this, true).setVisible(true);

    }

    /**
     * Closing the till requires permission "3.31"; without it the permission dialog opens in mode
     * 1.
     */
    private void movimentocaixaMouseClicked(MouseEvent evt) {

        if (Biblioteca.verificaPermissao(usuario.getPermissoes(), "3.31")) {
            new PDVFechamentoView(this, true).setVisible(true);
        } else {
            new PDVValidarPermissaoGUI(this, 1).setVisible(true);
        }

    }

    /**
     * Same path as F2: the installment sale needs items and an identified customer.
     */
    private void crediarioMouseClicked(MouseEvent evt) {
        finalizarCrediario();
    }

    /**
     * Access depends on the user name being exactly "Administrador", not on a permission code.
     * Other users see a refusal and then the permission dialog in mode 2. For the administrator, a
     * hotel-only or restaurant-only setup shows that module's popup; no modules or both open the
     * general operations panel.
     */
    private void paineloperacoesMouseClicked(MouseEvent evt) {
        if (!usuario.getNome().equals("Administrador")) {
            JOptionPane.showMessageDialog(null, "Usuário sem permissão de acesso!");
            new PDVValidarPermissaoGUI(this, 2).setVisible(true);

        } else {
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

    /**
     * Reacts only to double clicks. The selected view row is converted to a model row, so sorting
     * does not change which room is read. The value in model column 1 is the key passed to
     * quartoDAO.get.
     */
    private void tabelaQuartosMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            if (tabelaQuartos.getSelectedRow() == -1) {
                BibliotecaComponents.alert(this, "Por favor, selecione um registro!");
                return;
            }

            String codigo = tabelaQuartos.getModel().getValueAt(tabelaQuartos.convertRowIndexToModel(tabelaQuartos.getSelectedRow()), 1).toString();

            Quarto quarto = quartoDAO.get(codigo);

            pdvHoteleiroHelper.selecionar(this, quarto);
        }
    }

    /**
     * Swaps the tile background with the title colour, and the subtitle takes the old background.
     * A blue tile with white text becomes white with blue text, and a second call swaps it back.
     * This works only while title and subtitle share one colour.
     */
    private void mudarCorMouseAcao(JPanel panel, JLabel labelTitulo, JLabel labelSubtitulo) {
        Color backgroundBotao = panel.getBackground();
        Color foregroundTexto = labelTitulo.getForeground();
        panel.setBackground(foregroundTexto);
        labelTitulo.setForeground(backgroundBotao);
        labelSubtitulo.setForeground(backgroundBotao);
    }

    public SimpleDateFormat getSimple_date_format() {
        return simple_date_format;
    }

    /**
     * Creates only the DAOs every mode needs. Hotel and restaurant DAOs are created later in init
     * and only when their module is enabled, so their getters return null otherwise.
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

    /**
     * The till is chosen by the openpdv.pdv key of conf/config.properties under the working
     * directory. Company, series "1", IBPT rows, default customer, models, formats, TEF, hotel
     * helper and popup menus are all created only once the till is found.
     */
    private void initSubComponents() {
        this.propPDV = Biblioteca.getProp(System.getProperty("user.dir") + "/conf/config.properties");

        this.caixa = caixaDAO.get(propPDV.getProperty("openpdv.pdv"));

        if (caixa != null) {
            this.empresaPrincipal = caixa.getCodigo_ponto_venda().getCodigo_empresa();

            this.serie = serieDAO.get("1");

            this.listaIbpt = new IbptDAO().listar();

            // Customer 1 is the default consumer. finalizarCrediario refuses it, encerrarVenda
            // falls back to it, and limparVenda restores it.
            this.cliente = clienteDAO.getClientePorID(1);

            this.itemNFCETableModel = new ItemNFCeTableModel();

            this.formaPagamentos = new ArrayList<>();

            this.formaPagamentosHoteleiro = new ArrayList<>();

            this.transcaoesQuarto = new ArrayList<>();

            this.rand = new Random();

            this.sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            this.simple_date_format = new SimpleDateFormat("MMyyyy");

            // The TEF controller receives the same properties object the till was read from.
            tefController = new TEFController(propPDV);

            quartoTableModel = new QuartoTableModel();

            pdvHoteleiroHelper = new PDVHoteleiroHelper();

            // The popups are built now but only shown later, anchored to paineloperacoes, by
            // menuOperacoesHoteleiro and menuOperacoesChefe.
            initMenuOperacoes();

            initMenuOperacoesChefe();

        } else {
            ErrorController.getViewError(
                    new Exception("Caixa não encontrado"),
                    "Erro ao iniciar caixa",
                    PontoVendaMessage.ERROR_CAIXA_NAO_ENCONTRADO, null
            ).setVisible(true);
            // The process stops here because every later step, from the window title to the shift,
            // reads caixa.
            System.exit(0);
        }
    }

    /**
     * Popup with one top-level entry for the general till panel and a submenu with the three hotel
     * registers. Each click opens a new window owned by this PDV.
     */
    private void initMenuOperacoes() {

        popupOperacoesHoteleiro = new JPopupMenu();
        JMenu menuHoteleiro = new JMenu("Operações do Hoteleiro");

        JMenuItem itemOperacoesCaixa = new JMenuItem("Operações do Caixa");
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

    /**
     * Same shape as the hotel popup: the general till panel plus a submenu that opens the table
     * register.
     */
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


    /**
     * Searches the "LICENCAS" collection for the company CNPJ. A missing record throws, and init
     * catches that and falls back to the local license file. An inactive license ends the process.
     * Non-fiscal setups need an active "INTERNO" sub-license and fiscal setups an active "NFCE"
     * one. Both paths then rewrite the local license and load the optional "FINANCEIRO"
     * sub-license.
     */
    private void validaLicenca() throws Exception {
        logger.info("Validando licenca...");
        Map<String, Object> licencaMap = controller.findById("LICENCAS", empresaPrincipal.getCnpj());
        if (!Biblioteca.verifica(licencaMap).isPresent()) {
            throw new Exception("Licença online não encontrada");
        }
        logger.info("[LINCENÇA] " + licencaMap);
        // converter licença para um modelo esperado
        String json = new ObjectMapper().writeValueAsString(licencaMap);
        // The untyped map is serialized to JSON with Jackson and read back into Licenca with Gson,
        // giving typed access to status and sub-licenses.
        licenca = new Gson().fromJson(json, Licenca.class);
        if (!licenca.getStatus().equalsIgnoreCase("ATIVO")) {
            JOptionPane.showMessageDialog(this, "Licença INATIVA - Entrar em contato com o suporte!", "Erro licença", JOptionPane.ERROR_MESSAGE);
            System.exit(0);
        }
        // The non-fiscal branch returns early so it never asks for the "NFCE" sub-license.
        if (!enableModuloFiscal) {
            SubLicenca sublicenca = getSubLicencaPorTipo("INTERNO");
            if (sublicenca == null || !sublicenca.isStatus()) {
                JOptionPane.showMessageDialog(this, "Não possui licença INTERNO!\nPor favor entre em contato com suporte!", "Alerta", JOptionPane.WARNING_MESSAGE);
                System.exit(0);
            }
            processarCriacaoLicencaLocal(licencaMap);
            licencaFinanceiro = getSubLicencaPorTipo("FINANCEIRO");
            return;
        }
        SubLicenca sublicenca = getSubLicencaPorTipo("NFCE");
        if (sublicenca == null || !sublicenca.isStatus()) {
            JOptionPane.showMessageDialog(this, "Não possui licença NFCE!\nPor favor entre em contato com suporte!", "Alerta", JOptionPane.WARNING_MESSAGE);
            System.exit(0);
        }
        processarCriacaoLicencaLocal(licencaMap);
        licencaFinanceiro = getSubLicencaPorTipo("FINANCEIRO");
    }

    /**
     * Each successful online check rewrites the file, so the offline window always counts from the
     * last successful online start. The map passed in gains the data_limite key. In fiscal mode
     * the certificate is loaded here as well.
     */
    private void processarCriacaoLicencaLocal(Map<String, Object> licencaMap) throws IOException {
        // a licença local vale por 3 dias a partir de agora
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 3);
        // The limit is written with sdf and encoded, and validaLicencaLocal decodes and parses it
        // with the same pattern.
        licencaMap.put("data_limite", Biblioteca.encode(sdf.format(c.getTime())));
        BibliotecaArquivo.createFile(System.getProperty("user.dir") + "/conf/",
                BibliotecaJson.mapToJson(licencaMap),
                "licence.json");
        if (enableModuloFiscal) {
            validaCertificado();
        }
    }

    /**
     * Returns the first sub-license whose type equals the name exactly, or null when there is no
     * license, no sub-licenses or no match. The missing-license case also shows an alert.
     */
    private SubLicenca getSubLicencaPorTipo(String nome) {
        if (licenca == null) {
            BibliotecaComponents.alert(this, "A licença " + nome + " não foi encontrada!\nVerifique o painel de licenças para mais informações.");
            return null;
        }
        return licenca.getSubLicencas().isEmpty() ? null
                : licenca.getSubLicencas().stream()
                        .filter(subLicenca -> subLicenca.getTipo().equals(nome))
                        .findFirst()
                        .orElse(null);
    }

    /**
     * Fallback used when the online license fails. It reads conf/licence.json, decodes data_limite
     * and ends the process when BibliotecaDatas.verificavencimento reports it expired. A missing
     * file, bad JSON or unparsable date only shows an error dialog and the till keeps starting.
     */
    private void validaLicencaLocal() {
        try {
            String licence = BibliotecaArquivo.leitor(System.getProperty("user.dir") + "/conf/licence.json");
            JSONObject configJsonLocal = new JSONObject(licence);
            Date data_limite = sdf.parse(Biblioteca.decode(configJsonLocal.get("data_limite").toString()));
            // Formatting and re-parsing the current time drops milliseconds, so both dates are
            // compared at the same one-second precision as the stored limit.
            boolean verificavencimento = BibliotecaDatas.verificavencimento(data_limite, sdf.parse(sdf.format(Calendar.getInstance().getTime())));
            if (verificavencimento) {
                JOptionPane.showMessageDialog(null, "Sistema com licença vencida!\nData do vencimento: " + sdf.format(data_limite), "Erro", JOptionPane.ERROR_MESSAGE);
                System.exit(0);
            }
            if (enableModuloFiscal) {
                validaCertificado();
            }
            JOptionPane.showMessageDialog(null, "Licença local validada com sucesso!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } catch (IOException | JSONException | ParseException ex) {
            ErrorController.getViewError(ex, "Licença local não encontrada ou inválida!", "Verifique o cadastro do cliente ou a conexão com a internet", null).setVisible(true);
        }
    }

    /**
     * Environment "P" picks the production server file and any other value the homologation file.
     * The PFX path and its encoded password come from the settings table, and the trust store is
     * conf/cacerts. Any failure only shows a dialog, and wsDFe keeps its previous value.
     */
    private void validaCertificado() {
        try {
            String caminhoIni = System.getProperty("user.dir") + "/conf/ini/" + (empresaPrincipal.getAmbiente().equals("P") ? "nfceServidoresProd.ini" : "nfceServidoresHom.ini");
            ini = new Ini(new File(caminhoIni));
            // The stored password is encoded, so it is decoded just before opening the PFX file.
            Certificado certificado = CertificadoService.getCertificadoPfx(ajusteDAO.getStringValue("op.certificado"), Biblioteca.decode(ajusteDAO.getStringValue("op.senha")));
            wsDFe = new WebServiceDFe(certificado, ini, System.getProperty("user.dir") + "/conf/cacerts");
        } catch (KeyStoreException ex) {
            ErrorController.getViewError(ex, "Erro ao iniciar KeyStore do certificado digital!", "", null).setVisible(true);
        } catch (IOException ex) {
            ErrorController.getViewError(ex, "Erro ao carregar arquivo .ini", "Revise as configurações do certificado. Verifique se existe o arquivo .ini dentro da pasta (\\app\\conf\\ini)", null).setVisible(true);
        } catch (Exception ex) {
            ErrorController.getViewError(ex, "Erro", "Revise as configurações do certificado. Verifique o log de erro em (\\app\\logs)", null).setVisible(true);
        }
    }

    /**
     * Migrations run before any setting is read, so new setting rows already exist. The hotel and
     * restaurant DAOs are created only after validaLicenca returns normally. When it throws, the
     * error dialog is followed by the local license check and those DAOs are not created in that
     * run.
     */
    public void init() {
        try {
            setTitle("Dominios PDV " + Versao.VERSAO.getCodigo() + " | Empresa: " + empresaPrincipal.getRazao_social() + " | CNPJ: " + empresaPrincipal.getCnpj());
            checkUpdateDatabase();
            enableModuloHoteleiro = ajusteDAO.getBooleanValue("op.modulo.hoteleiro"); // ativar o verificação do modulo
            enableModuloChefe = ajusteDAO.getBooleanValue("op.modulo.chefe"); // ativar o verificação do modulo
            codigosBarras = codigoBarrasDAO.listarCodigoBarras();
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String modulo = ajusteDAO.getStringValue("op.modulo.fiscal");
            // Exact, case-sensitive comparison; any other value, including "fiscal", runs the till
            // in internal mode.
            enableModuloFiscal = modulo.equals("Fiscal");
            controller = new ControllerDatasource();
            // caso a license online não seja encontrada, buscará a license local!
            validaLicenca();
            initComponentsDAOHoteleiro();
            initComponentsDAOChefe();
        } catch (Exception ex) {
            ErrorController.getViewError(ex, "Licença Online", "No processo de inicialização do sistema ocorreu algum erro. Verifique o log", null).setVisible(true);
            validaLicencaLocal();
        }
    }

    public List<Integer> getCodigosBarras() {
        return codigosBarras;
    }

    /**
     * The order matters. statusMode and the zeroed totals must exist before checkVendaAberta adds
     * restored items. setCompoPesquisa must create lupa before its listener is attached at the
     * end. setLogo loads logo_principal before initModulos and initLogo show it. The item model is
     * installed before its columns are configured.
     */
    private void setResources() {
        BibliotecaComponents.setIcon(this);
        statusMode = StatusModePDV.CAIXA_LIVRE;
        // The till number is copied once; changing caixa later through setCaixa does not update
        // it.
        numeroCaixa = caixa.getNumero_caixa();
        codigoCaixa.setText(numeroCaixa + "");
        nomeusuario.setText(usuario.getLogin());
        nomeCliente.setText("Consumir Final");
        totalVenda = BigDecimal.ZERO;
        totalVendaTrib = BigDecimal.ZERO;
        totalVendaDesconto = BigDecimal.ZERO;
        totalVendaAcrescimo = BigDecimal.ZERO;
        valorproduto.setEditable(false);
        dataAtual.setText("data atual: " + new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime()));
        numeracao.setText(serie.getSequencia());
        // The shift must exist before any item is added, because setItemVendaPDVLivre and
        // registrarNFCe stamp it on items, notes and till subtotals.
        initTurno();
        // The bindings are registered on the root pane, so the function keys work from any focused
        // component in the window.
        setEsc(this);
        setF1(this);
        setF2(this);
        setF3(this);
        setF4(this);
        setF5(this);
        setF6(this);
        setF7(this);
        setF8(this);
        setF9(this);
        setF10(this);
        eventClose();
        setExtendedState(JFrame.MAXIMIZED_BOTH);
        setCompoPesquisa();
        setLogo();
        // The item model must expose at least four columns because columns 0 to 3 are configured
        // right after this.
        tabela.setModel(itemNFCETableModel);
        tabela.getColumnModel().getColumn(0).setCellRenderer(BibliotecaComponents.retornCellRendere());
        tabela.getColumnModel().getColumn(1).setCellRenderer(BibliotecaComponents.retornCellRendere());
        tabela.getColumnModel().getColumn(2).setCellRenderer(BibliotecaComponents.retornCellRendere());
        tabela.getColumnModel().getColumn(0).setPreferredWidth(80);
        tabela.getColumnModel().getColumn(1).setPreferredWidth(420);
        tabela.getColumnModel().getColumn(2).setPreferredWidth(250);
        tabela.getColumnModel().getColumn(3).setPreferredWidth(200);
        // The IBPT update and the certificate banner only matter when notes are sent to the tax
        // service.
        if (enableModuloFiscal) {
            checkTabelaIBPT();
            initInfomacaoCertificado();
        }
        // Restores items of an unfinished sale left by an earlier run. It runs after the totals
        // are zeroed so the restored totals start from zero.
        checkVendaAberta();
        initColorizacao();
        initLogo();
        initModulos();
        // With automatic contingency enabled for the point of sale, a background thread starts the
        // contingency monitor with the current wsDFe, which may still be null; its failures only
        // show a dialog.
        if (caixa.getCodigo_ponto_venda().getPermite_contingencia_automatica().equals("S")) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        MainNFCeContingencia.initMonitor(wsDFe, caixa);
                    } catch (Exception ex) {
                        ErrorController.getViewError(ex, "Não pode habilitar o monitor!", ex.getMessage(), null).setVisible(true);
                    }
                }
            }.start();
        }
        // In restaurant mode the magnifier opens the restaurant product screen on the event
        // thread; otherwise it opens the same product search as F4.
        lupa.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                if (enableModuloChefe) {
                    SwingUtilities.invokeLater(() -> new TelaProdutosRestaurante());
                    return;
                }
                setPDVPView();
            }
        });
    }

    /**
     * With no module, the module area becomes a centred logo label, and only then is the logo
     * field non-null, which setImagemProduto, initLogo and limparVenda check. With exactly one
     * module, its panel is loaded. With both, the room-type strip and empty table from
     * initComponents stay.
     */
    private void initModulos() {
        // são controlados por enables (habilitar)
        if (!enableModuloHoteleiro && !enableModuloChefe) {
            painelModulo.removeAll();
            logo = new JLabel();
            logo.setHorizontalAlignment(SwingConstants.CENTER);
            logo.setIcon(logo_principal);
            painelModulo.setLayout(new GridLayout(1, 1));
            painelModulo.add(logo);
            return;
        }
        if (enableModuloHoteleiro && !enableModuloChefe) {
            initModuloHoleteiro(this);
        }
        if (enableModuloChefe && !enableModuloHoteleiro) {
            initModuloChefe(this);
        }
    }

    /**
     * Repaints the header, footer and every action tile in the colour for the current module and
     * environment.
     */
    private void initColorizacao() {
        Color cor = getCorPrincipal();
        painelCabecalho.setBackground(cor);
        painelRodape.setBackground(cor);
        vendarapida.setBackground(cor);
        crediario.setBackground(cor);
        cancelaroperacao.setBackground(cor);
        consultarpreco.setBackground(cor);
        movimentocaixa.setBackground(cor);
        sangriaSuprimento.setBackground(cor);
        finalizarVenda.setBackground(cor);
    }

    /**
     * Internal mode is dark grey (50, 50, 50), fiscal homologation (0, 55, 51) and fiscal
     * production (45, 105, 145). The colour lets the operator see which environment notes go to.
     * Room-type tiles with free rooms reuse it.
     */
    private Color getCorPrincipal() {
        if (!enableModuloFiscal) {
            return new Color(50, 50, 50);
        }
        if (isHomologacao()) {
            return new Color(0, 55, 51);
        }
        return new Color(45, 105, 145);
    }

    /**
     * Homologation is detected only by the company environment being exactly "H".
     */
    public boolean isHomologacao() {
        return empresaPrincipal.getAmbiente().equals("H");
    }

    /**
     * Shows whether the certificate is valid and until when, adds a homologation notice, and warns
     * when it has expired. A null wsDFe or missing icon only prints a message, so start-up
     * continues.
     */
    private void initInfomacaoCertificado() {
        try {
            Certificado certificado = wsDFe.getCertificado();
            String status = certificado.isValido() ? "válido até " : "vencido desde ";
            ImageIcon img = new ImageIcon(getClass().getResource(certificado.isValido() ? "/icons/status/on.png" : "/icons/status/off.png"));
            lbCertificado.setIcon(img);
            lbCertificado.setText("Certificado está " + status + DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss").format(certificado.getDataHoraVencimento()) + (caixa.getCodigo_ponto_venda().getCodigo_empresa().getAmbiente().equals("H") ? " AMBIENTE DE HOMOLOGAÇÃO ATIVO" : ""));
            if (!certificado.isValido()) {
                JOptionPane.showMessageDialog(null, "Seu certificado esta vencido!\nPor gentileza entre em contato com o suporte do sistema\nou com sua contabilidade :)", "Atenção", JOptionPane.ERROR_MESSAGE);
            }
        } catch (Exception e) {
            System.out.println("Erro ao carregar informações do certificado digital!\n" + e);
        }
    }

    private void checkUpdateDatabase() {
        FlywayMigration.migrate();
    }

    /**
     * The newest saved item decides. If its cancelled flag is missing or anything but "N", there
     * is no open sale. If it is "N" and no note exists for its series number, the earlier run
     * stopped before finishing. For example, with the last item in number "120", active and no
     * note 120, all of this user's items for 120 are reloaded and summed into the total.
     */
    private void checkVendaAberta() {
        NFCE_ITEM ultimoNFCeItem = nfceItemDAO.getUltimoNFCeItem();
        if (ultimoNFCeItem.getCancelada() == null || !ultimoNFCeItem.getCancelada().equals("N")) {
            System.out.println("Não há venda aberta!");
            return;
        }
        String codigoPorNumero = nfceDAO.getCodigoPorNumero(ultimoNFCeItem.getNum_serie());
        if (codigoPorNumero == null) {
            List<NFCE_ITEM> itensVendaAberta = nfceItemDAO.recuperarItensVendaAberta(ultimoNFCeItem.getNum_serie(), usuario);
            itensVendaAberta.forEach(item -> {
                itemNFCETableModel.addRow(item);
                // Scrolls to the bottom after each row so the newest restored item is visible.
                scroll.getViewport().setViewPosition(new Point(0, scroll.getVerticalScrollBar().getMaximum()));
                setTotalVenda(item.getVlr_total(), SOMAR);
            });
            System.out.println("Numero da ultima nfce em aberto " + ultimoNFCeItem.getNum_serie());
        } else {
            System.out.println("Venda não encontrada!");
        }
    }

    /**
     * The shift key is today's date at midnight, taken from the first ten characters of sdf's
     * output. When there is no shift for today, shift 1 is opened. When today's shift exists but
     * is not "A", a new open shift numbered last + 1 is inserted, so after closing shift 1 the
     * next start opens shift 2. The open shift is then reloaded and shown.
     */
    private void initTurno() {
        String data = sdf.format(Calendar.getInstance().getTime()).substring(0, 10) + " 00:00:00";
        turno = turnoDAO.get(data);
        if (turno == null) {
            turnoDAO.inserir(new Turno(caixa.getCodigo_ponto_venda(), usuario, data, sdf.format(Calendar.getInstance().getTime()), null, "A", 1));
        } else if (!turno.getStatus().equals("A")) {
            turnoDAO.inserir(new Turno(caixa.getCodigo_ponto_venda(), usuario, data, sdf.format(Calendar.getInstance().getTime()), null, "A", turnoDAO.getLastTurno(data) + 1));
        }
        turno = turnoDAO.getTurno();
        turnoSequencial.setText("Turno: " + turno.getSequencial());
    }
	

	/**
	 * Runs only when the stored IBPT table's validity end is earlier than now. With an access
	 * token it compares the stored version with the remote one. On a difference it downloads, in a
	 * background thread, the file for the company's UF into the temp directory, imports it and
	 * reloads listaIbpt. Without a token, or on any failure, a tray message asks for a manual
	 * update.
	 */
	private void checkTabelaIBPT() {
		UtilsDAO utilsDAO = new UtilsDAO();
		LocalDateTime vigenciaFimTabelaIBPT = utilsDAO.getVigenciaFimTabelaIBPT();
		LocalDateTime hoje = LocalDateTime.now();

		if (vigenciaFimTabelaIBPT.isBefore(hoje)) {				

			String acessToken = ajusteDAO.getStringValue("op.access.token");

			if (acessToken != null && !acessToken.isEmpty()) {


				try {
					DropBoxAPI dropBox = new DropBoxAPI(acessToken);
					String versao = utilsDAO.getVersaoTabelaIBPT();
					// The version is what remains of the remote name after its first 14 characters
					// and the ".csv" suffix; it must match the stored version string exactly to
					// skip the download.
					final String versaoTabelaIBPT = dropBox.getVersaoTabelaIBPT().substring(14).replace(".csv", "");
					System.out.println(versaoTabelaIBPT);
					final String arquivo = caixa.getCodigo_ponto_venda().getCodigo_empresa().getUf() + versaoTabelaIBPT;

					if (!versao.equals(versaoTabelaIBPT)) {									
						new Thread() {
							@Override
							public void run() {
								System.out.println("Baixando...");
								System.out.println("TabelaIBPTax" + arquivo + ".csv");
								dropBox.getTabelaIBPT("/TABELAIBPT/TabelaIBPTax" + arquivo + ".csv",
										System.getProperty("java.io.tmpdir"), arquivo + ".csv");
								utilsDAO.atualizarTabelaIBPT(System.getProperty("java.io.tmpdir") + "/" + arquivo + ".csv",
										caixa.getCodigo_ponto_venda().getCodigo_empresa().getUf());
								JOptionPane.showMessageDialog(null, "A tabela IBPT foi atualizada!");
								listaIbpt = new IbptDAO().listar();
							}
						}.start();

					} else {						
						System.out.println("Tabela atualizada!");
					}
				} catch (Exception ex) {
					// A tray notice may fail on systems without a tray or when the icon URL is
					// bad; then only a log warning remains.
					try {
						TrayAlertUtil.displayTray("Atenção",
								"O acess token não está configurado corretamente.\nSiga com a atualização ibpt manualmente...");
					} catch (AWTException | MalformedURLException e) {
						logger.warn("Não foi possível atualizar tabela ibpt...\n" + e + "\n" + ex);

					}
				}
			} else {
				try {
					TrayAlertUtil.displayTray("Atenção",
							"O acess token não está configurado corretamente.\nSiga com a atualização ibpt manualmente...");
				} catch (AWTException | MalformedURLException ex) {
					logger.warn("Não foi possível atualizar tabela ibpt...\n" + ex);
				}
			}

		}

	}

	/**
	 * Shows the popup just under the operations label, 10 pixels down from its top-left corner.
	 */
	public void menuOperacoesHoteleiro() {
		popupOperacoesHoteleiro.show(paineloperacoes, 0, 10);
	}

	public void menuOperacoesChefe() {
		popupOperacoesChefe.show(paineloperacoes, 0, 10);
	}
		
	/**
	 * Undoes discount and surcharge to get the pre-adjustment amount. A total of 90, discount 10
	 * and surcharge 0 gives 100; a total of 105 with surcharge 5 gives 100.
	 */
	public BigDecimal getTotalVendaBruto() {
		return getTotalVenda().add(getTotalVendaDesconto()).subtract(getTotalVendaAcrescimo());
	}	

	public BigDecimal getTotalVenda() {
		return totalVenda;
	}

	/**
	 * Adds the reservation fare only while a reservation is set: items of 40 with a fare of 200
	 * give 240, and with no reservation the result is totalVenda.
	 */
	public BigDecimal getTotalVendaComTarifa() {
		return totalVenda.add(reserva == null ? BigDecimal.ZERO : reserva.getValor_total());
	}

	public int getNumeroCaixa() {
		return numeroCaixa;
	}
	
	public void setQuantidade(String quantidade) {
		this.quantidade.setText(quantidade);
	}

	public String getQuantidadeTotal() {
		return quantidadeTotal.getText();
	}

	public void setValorProduto(String valor) {
		this.valorproduto.setText(valor);
	}

	/**
	 * Runs only when code, quantity and value are all filled. For KG or MT units the typed amount
	 * is money, and the quantity becomes amount divided by price with three decimals rounded up:
	 * 10,00 at 30,00 per unit gives 0,334. For other units the typed value replaces the product's
	 * sale price on this CodigoBarras object before the item is added.
	 */
	private void valorProduto(CodigoBarras codigoBarras) {
		if (!valorproduto.getText().isEmpty() && !codigoproduto.getText().isEmpty()
				&& !quantidade.getText().isEmpty()) {

			if (codigoBarras.getUnidade_medida().contains("KG") || codigoBarras.getUnidade_medida().contains("MT")) {
				BigDecimal preco_venda = codigoBarras.getProduto().getPreco_venda();
				quantidade.setText(BibliotecaBigDecimal.bigDecimalFracionadoToString(BibliotecaBigDecimal
						.stringToBigDecimal(valorproduto.getText()).divide(preco_venda, 3, RoundingMode.UP)));

			} else
				codigoBarras.getProduto()
						.setPreco_venda(BibliotecaBigDecimal.stringToBigDecimal(valorproduto.getText()));

			setItemVenda(codigoBarras);
			codigoproduto.requestFocus();
			valorproduto.setEnabled(false);
			valorproduto.setEditable(false);

		}
	}

	/**
	 * The barcode may be null here; in the plain till modes setItemVendaPDVLivre reports it as
	 * unregistered.
	 */
	private void valorQuantidade(CodigoBarras codigoBarras) {
		if (!valorproduto.getText().isEmpty() && !codigoproduto.getText().isEmpty()
				&& !quantidade.getText().isEmpty()) {
			setItemVenda(codigoBarras);
			codigoproduto.requestFocus();

		}
	}
	
	public BigDecimal getTotalVendaDesconto() {
		return totalVendaDesconto;
	}
	
	public BigDecimal getTotalVendaAcrescimo() {
		return totalVendaAcrescimo;
	}	

	public Properties getPropPDV() {
		return propPDV;
	}
	
	/**
	 * Needs at least one row and a customer other than the default consumer 1, so installments
	 * always belong to an identified customer. It also needs a positive total including any fare
	 * before closing as CREDIARIO.
	 */
	private void finalizarCrediario() {
		if (tabela.getRowCount() > 0) {
		
			if (cliente.getCodigo() == 1) {
				JOptionPane.showMessageDialog(null, "Por favor, cadastre ou selecione um cliente para o crediario!");

				PDVCadastraClienteGUI pdvCCG = new PDVCadastraClienteGUI(this);
				pdvCCG.setVisible(true);
			} else {
				if (getTotalVendaComTarifa().signum() > 0) {					
					encerrarOperacao(CREDIARIO,true);
				} else {
					JOptionPane.showMessageDialog(null,"Não há venda em andamento!");
				}
			}
		}
	}

	public Usuario getUsuario() {
		return usuario;
	}

	private void setPDVPView() {
		new PDVProdutoView(this, true).setVisible(true);
	}	

	/**
	 * The label shows the name, or the CPF when the name is empty, or the CNPJ when both name and
	 * CPF are empty.
	 */
	public void setCliente(Cliente c) {
		this.cliente = c;
		nomeCliente.setText(!c.getNome().isEmpty() ? c.getNome() : (c.getCpf().isEmpty() ? c.getCnpj() : c.getCpf()));
	}

	public Cliente getCliente() {
		return this.cliente;
	}

	/**
	 * Plain till and check-out ask and cancel the sale. A product launch to a room asks and closes
	 * the launch through the helper with the cancelled status "C". A null statusMode does nothing.
	 */
	public void cancelarVenda() {
		if (StatusModePDV.CAIXA_LIVRE == statusMode || StatusModePDV.CHECK_OUT == statusMode) {
			cancelarVendaCaixaLivre();
		} else if (StatusModePDV.RESERVA_PRODUTOS == statusMode) {
			int resposta = JOptionPane.showConfirmDialog(null, "Deseja realmente cancelar o lançamento?", "Alerta",
					JOptionPane.YES_NO_OPTION);
			if (resposta == JOptionPane.YES_OPTION) {
				pdvHoteleiroHelper.encerrarLancamentoProdutoParaQuarto(this, "C");
			}
		} else {
			return;
		}
	}
	
	/**
	 * A cancelled note is recorded only when items exist, so an empty screen is just reset.
	 * Answering no leaves the sale untouched.
	 */
	public void cancelarVendaCaixaLivre() {

		int resposta = JOptionPane.showConfirmDialog(null, "Deseja realmente cancelar operação?", "Alerta",
				JOptionPane.YES_NO_OPTION);
		if (resposta == JOptionPane.YES_OPTION) {
			if (!itemNFCETableModel.getListAll().isEmpty()) {
				processarCancelarVenda();
			}
			limparVenda();
		}
	}

	/**
	 * Builds the note with fixed placeholder fiscal info and one cash payment of totalVenda, so
	 * the cancelled record carries its amount. Passing CANCELADO with an empty protocol makes
	 * registrarNFCe cancel the saved items, store an empty key and number "0", and skip till
	 * subtotals and printing.
	 */
	private void processarCancelarVenda() {
		try {
			InfoFiscal infoFiscal = new InfoFiscal("0", 0, "1", "1", "1", "0", "0", "0");
			FormaPagamento formaPagamento = new FormaPagamento(DINHEIRO, "01", totalVenda);
			formaPagamentos.add(formaPagamento);
			BuilderXMLNFCe createNFCE = new BuilderXMLNFCe(cliente, caixa.getCodigo_ponto_venda(), infoFiscal,
					itemNFCETableModel.getListAll(), listaIbpt);
			createNFCE.setFormaPagamento(formaPagamentos);
			registrarNFCe("", "Venda cancelada", CANCELADO, createNFCE, DINHEIRO);
		} catch (NFCeException ex) {
			ErrorController.getViewError(ex, "Venda não realizada!", ex.getMessage(), null).setVisible(true);
		}
	}

	/**
	 * A room launch uses the helper's item cancellation; plain till and check-out use the local
	 * version; any other mode does nothing.
	 */
	public void cancelarItemVenda() {
		if (StatusModePDV.RESERVA_PRODUTOS == statusMode) {
			pdvHoteleiroHelper.cancelarItemPedidoVenda(this);
		} else if (StatusModePDV.CAIXA_LIVRE == statusMode || StatusModePDV.CHECK_OUT == statusMode) {
			cancelarItemVendaCaixaLivre();
		}
	}

	/**
	 * The selected view row is used directly as the list index; tabela has no row sorter set here,
	 * so both match. Items already marked "Item cancelado" are skipped, so pressing twice does not
	 * subtract twice.
	 */
	public void cancelarItemVendaCaixaLivre() {
		if (tabela.getSelectedRow() == -1) {
			BibliotecaComponents.alert(this, "Não há itens selecionados para cancelar");
			return;
		}
		NFCE_ITEM item = itemNFCETableModel.getListAll().get(tabela.getSelectedRow());
		if (!item.getCodigo_produto().getDescricao().equals("Item cancelado")) {
			// The line total comes off the sale first; the item's discount and surcharge are then
			// taken off their totals and labels and zeroed on the item.
			setTotalVenda(item.getVlr_total(),"-");
			if (item.getVlr_desconto().signum() > 0) {
				totalVendaDesconto = totalVendaDesconto.subtract(item.getVlr_desconto());
				descontoVenda.setText(BibliotecaBigDecimal.bigDecimalToString(totalVendaDesconto));
				item.setVlr_desconto(BigDecimal.ZERO);
			}
			if (item.getVlr_acrescimo().signum() > 0) {
				totalVendaAcrescimo = totalVendaAcrescimo.subtract(item.getVlr_acrescimo());
				acrescimoVenda.setText(BibliotecaBigDecimal.bigDecimalToString(totalVendaAcrescimo));
				item.setVlr_acrescimo(BigDecimal.ZERO);
			}
			item.getCodigo_produto().setDescricao("Item cancelado");
			item.setCancelada("S");
			item.setData_cancelamento(LocalDateTime.now());
			// The database row is updated while the item still holds its original quantity and
			// prices. Only the on-screen copy is zeroed afterwards.
			nfceItemDAO.alterar(item);
			item.setQuantidade(BigDecimal.ZERO);
			item.setVlr_unitario(BigDecimal.ZERO);
			item.setVlr_total(BigDecimal.ZERO);
			
			// Re-adding the same list makes the model refresh, so the row shows the cancelled
			// description and zero values.
			itemNFCETableModel.addList(itemNFCETableModel.getListAll());
		}
	}
		
	/**
	 * Selecting the text lets the scale weight typed next replace the old quantity; Enter then
	 * goes to quantidadeKeyPressed.
	 */
	private void habilitaQuantidade() {
		quantidade.requestFocus();
		quantidade.selectAll();

	}

	/**
	 * The field is normally disabled and read-only, and this opens it for one entry; valorProduto
	 * closes it again after the item is added.
	 */
	private void habilitaValorProduto() {
		valorproduto.setEnabled(true);
		valorproduto.setEditable(true);
		valorproduto.requestFocus();
		valorproduto.selectAll();
	}

	/**
	 * Reads a 13-character scale label. Characters 1 to tamanhoCodigo hold the product code, and
	 * characters 7 to 11 hold the weight or amount. For "2012300015009" with a code length of 4,
	 * product 123 is looked up and "01500" becomes quantity 1,5000 in weight mode. In value mode
	 * it becomes 15,00 in money, and with a price of 10,00 that is quantity 1,5000.
	 */
	private void setItemBalanca(String codigo) {
		int tamanhoCodigo = Integer.parseInt(ajusteDAO.getStringValue("op.balanca.codigo"));
		int tipoVenda = ajusteDAO.getStringValue("op.balanca.venda").equals("Peso") ? 0 : 1;
		int codigoProduto = Integer.parseInt(codigo.substring(1, tamanhoCodigo + 1));
		CodigoBarras codigoBarras = codigoBarrasDAO.getCodigoBarrasPorCodigoBarras(String.valueOf(codigoProduto));
		if (tipoVenda == 0) {
			// In weight mode the quantity is filled even when the product is unknown; setItemVenda
			// then rejects the null barcode.
			BigDecimal peso = new BigDecimal(codigo.substring(7, 12)).divide(new BigDecimal("1000"), 4, RoundingMode.HALF_UP);
			this.quantidade.setText(peso.toString().replace(".", ","));
			
		} else {
			if (codigoBarras != null) {
				BigDecimal valor = new BigDecimal(codigo.substring(7, 12)).divide(new BigDecimal("100"));
				BigDecimal valorUnitario = codigoBarras.getProduto().getPreco_venda();
				BigDecimal peso = valor.divide(valorUnitario, 4, RoundingMode.HALF_UP);
				quantidade.setText(BibliotecaBigDecimal.bigDecimalFracionadoToString(peso.setScale(4, RoundingMode.HALF_UP)));
				valorproduto.setText(BibliotecaBigDecimal.bigDecimalToString(valorUnitario));
			}
		}
		setItemVenda(codigoBarras);
	}

	/**
	 * An empty field moves focus to the finish tile. A number with "*" at either end, such as
	 * "5*", sets the quantity to 5 and adds nothing. "/" plus digits opens the value field. A
	 * 13-character code starting with the scale prefix is read as a scale label, and "$" starts
	 * gerarVenda. Anything else is a barcode.
	 */
	private void validaCodigoBarras() {
		if (codigoproduto.getText().isEmpty()) {
			finalizarVenda.requestFocus();
			return;
		}

		String codigo = codigoproduto.getText();

		// "**" or "*1a" fail the digit tests and fall through to the next checks, ending up as
		// barcode lookups.
		if ((codigo.charAt(codigo.length() - 1) == '*'
				|| codigo.charAt(0) == '*') 
				&& !codigo.replace("*", "").isEmpty()
				&& codigo.replace("*", "").matches("^[0-9]*$")) {
			quantidade.setText(codigo.replace("*", ""));
			codigoproduto.setText("");
		} else if (codigo.charAt(0) == '/' && !codigo.replace("/", "").isEmpty()
				&& codigo.replace("/", "").matches("^[0-9]*$")) {
			habilitaValorProduto();
		} else if (codigo.length() == 13 
				&& codigo.substring(0, 1).equals(ajusteDAO.getStringValue("op.balanca.tipo"))) {
			setItemBalanca(codigo);
		} else if (codigo.charAt(0) == '$') {
			processarGerarVenda();						
		} else {
			// Products flagged as use-and-consumption are refused at the till unless
			// op.listagem.usoeconsumo allows them.
			if (!getAjusteDAO().getBooleanValue("op.listagem.usoeconsumo")) {
				if (codigoBarrasDAO.isUsoConsumo(codigo)) {
					BibliotecaComponents.error(this, "Produto não pode ser vendido pois está configurado como uso e consumo.");
					codigoproduto.setText("");
					return;
				}
			}
			
			CodigoBarras codigoDeBarras = codigoBarrasDAO.getCodigoBarrasPorCodigoBarras(codigo);
			if (!Biblioteca.verifica(codigoDeBarras).isPresent()) {
				BibliotecaComponents.alert(this, "Codigo de barras não cadastrado!");
				codigoproduto.setText("");
				return;
			}

			// KG and MT items are not added at once: depending on op.venda.unidade.pdv the
			// operator types a weight in the quantity field or an amount in the value field. Other
			// units are added right away at their catalogue price.
			if ((codigoDeBarras.getUnidade_medida().contains("KG") || codigoDeBarras.getUnidade_medida().contains("MT"))) {

				// 0 = peso / 1 = valor
				int tipo = ajusteDAO.getStringValue("op.venda.unidade.pdv").equals("Peso") ? 0 : 1;

				if (tipo == 0) {
					// Peso
					habilitaQuantidade();
				} else {

					// Valor
					valorproduto.setText(BibliotecaBigDecimal.bigDecimalToString(codigoDeBarras.getProduto().getPreco_venda()));
					habilitaValorProduto();
				}

			} else {
				valorproduto.setText(BibliotecaBigDecimal.bigDecimalToString(codigoDeBarras.getProduto().getPreco_venda()));
				setItemVenda(codigoDeBarras);
			}
		}
	}
	
	/**
	 * Any failure while building the random sale, such as an unparsable openpdv.csosn, is reported
	 * as a CSOSN problem.
	 */
	private void processarGerarVenda() throws HeadlessException {
		try {
			gerarVenda();
		}catch (Exception ex) {
			JOptionPane.showMessageDialog(null, "CSOSN não configurado ou inválido!");
		}
	}
	
	/**
	 * The budget is the point of sale's customer-identification limit minus 50. Random barcodes
	 * are added one unit at a time, each taking its price off the budget, until the budget is no
	 * longer positive or no candidates remain. A limit of 200 gives 150; items of 60, 60 and 40
	 * leave 90, 30 and then -10, which stops the loop.
	 */
	public void gerarVenda() throws NumberFormatException {
		BigDecimal valorMaximoVenda = getCaixa().getCodigo_ponto_venda().getValor_venda_indent_cliente().subtract(new BigDecimal("50"));
		CodigoBarrasDAO codigoBarrasDAO = getCodigoBarrasDAO();
		ProdutoDAO produtoDAO = getProdutoDAO();
		List<Integer> codigoBarras = new ArrayList<>(getCodigosBarras());	
		boolean permiteEstoqueNegativo = ajusteDAO.getBooleanValue("op.estoque");
		int csosn = Integer.parseInt(getPropPDV().getProperty("openpdv.csosn"));
		
		System.out.println("Valor da venda máxima: " + BibliotecaBigDecimal.bigDecimalToString(valorMaximoVenda));
		
		while (valorMaximoVenda.signum() > 0 && !codigoBarras.isEmpty()) {
			int indiceAleatorio = getRand().nextInt(codigoBarras.size());
			
			Integer codigoBusca = codigoBarras.get(indiceAleatorio);
			
			CodigoBarras codigoBarrasAleatorio = codigoBarrasDAO.getCodigoBarrasPorIDProduto(codigoBusca.intValue(), csosn,
					produtoDAO);
			
			// Candidates that give no product for the configured CSOSN, or that have no stock when
			// negative stock is off, are removed so the loop cannot repeat them forever. Products
			// that were added stay and may be picked again.
			if (codigoBarrasAleatorio == null) {
				codigoBarras.remove(indiceAleatorio);
				continue;
			}
			
			System.out.println(
					"Produto aleatório: " + codigoBarrasAleatorio.getProduto().getCodigo() + " - " + codigoBarrasAleatorio.getProduto().getDescricao() + " - " + codigoBarrasAleatorio.getProduto().getPreco_venda());
			
			if (permiteEstoqueNegativo) {			
				valorMaximoVenda = setProdutoPDV(valorMaximoVenda, codigoBarrasAleatorio);
			} else {			
				if (codigoBarrasAleatorio.getProduto().getSaldo().signum() > 0) {
					valorMaximoVenda = setProdutoPDV(valorMaximoVenda, codigoBarrasAleatorio);
				} else if (codigoBarrasAleatorio.getProduto().getSaldo().signum() <= 0) {
					codigoBarras.remove(indiceAleatorio);
				}
			}
		}
	}

	/**
	 * Puts quantity 1 and the catalogue price into the input fields before setItemVenda, because
	 * the item is built from those fields.
	 */
	private BigDecimal setProdutoPDV(BigDecimal valorMaximoVenda, CodigoBarras codigoBarrasAleatorio) {
		valorMaximoVenda = valorMaximoVenda.subtract(codigoBarrasAleatorio.getProduto().getPreco_venda());
		setQuantidade(BigDecimal.ONE.toString());
		setValorProduto(BibliotecaBigDecimal.bigDecimalToString(codigoBarrasAleatorio.getProduto().getPreco_venda()));
		setItemVenda(codigoBarrasAleatorio);
		return valorMaximoVenda;
	}

	/**
	 * Internal-mode quick sales pay the full totalVenda in one form: cash becomes payment code
	 * "01" and installment sale "05". Any other code adds nothing.
	 */
	private void verificarPagamentosInterno(int codigoTipoPagamento) 
	{				
		if (codigoTipoPagamento == DINHEIRO) {
			addFormaPagamentoPadrao(codigoTipoPagamento);
		}
		
		if (codigoTipoPagamento == CREDIARIO) {
			addFormaPagamentoCrediario(codigoTipoPagamento);					
		} 
	}


    /**
     * In CHECK_OUT, a list with only cancelled items records a cancelled note, and valid items are
     * sold; the check-out is closed either way, so a stay with no consumption still ends. In
     * RESERVA_PRODUTOS the launch is approved or cancelled depending on whether valid items exist.
     * Otherwise op.bloqueio.venda.hoteleiro can forbid sales without a room.
     */
    public void encerrarOperacao(int codigoTipoOperacao, boolean isVendaRapida) {
        if (StatusModePDV.CHECK_OUT.equals(statusMode)) {
            boolean hasItems = !itemNFCETableModel.getListAll().isEmpty();
            boolean hasValidItems = !itemNFCETableModel.getListItemsNoCancel().isEmpty();

            if (hasItems && !hasValidItems) {
                processarCancelarVenda();
            }

            if (hasValidItems) {
                encerrarVenda(codigoTipoOperacao, isVendaRapida);
            }
            pdvHoteleiroHelper.encerrarCheckout(this);
        } else if (StatusModePDV.RESERVA_PRODUTOS.equals(statusMode)) {
            String status = itemNFCETableModel.getListItemsNoCancel().isEmpty() ? CANCELADO : APROVADO;
            pdvHoteleiroHelper.encerrarLancamentoProdutoParaQuarto(this, status);
        } else {
            boolean bloqueiaVendaHoteleiro = ajusteDAO.getBooleanValue("op.bloqueio.venda.hoteleiro");
            if (bloqueiaVendaHoteleiro) {
                BibliotecaComponents.alert(this, "Não é permitido realizar uma venda sem vincular um quarto antes!");
            } else {
                encerrarVenda(codigoTipoOperacao, isVendaRapida);
            }
        }
    }

    /**
     * Customer code 0 is rejected and replaced by the default consumer. When the identification
     * rule fails, the collected payments are discarded and the customer dialog opens. Otherwise
     * fiscal mode sends the note on a background thread. Internal mode moves stock, records an
     * approved note at once and clears the screen only in CAIXA_LIVRE.
     */
    public void encerrarVenda(int codigoTipoOperacao, boolean isVendaRapida) {
        if (cliente.getCodigo() == 0) {
            BibliotecaComponents.alert(this, "Cliente inválido!");
            setCliente(clienteDAO.getClientePorID(1));
        } else if (validarEncerramentoVenda()) {
            try {
                String tPag = "01", idDest = "1", indFinal = "1";
                // Environment "P" maps to tpAmb "1", and every other value to "2".
                String tpAmb = caixa.getCodigo_ponto_venda().getCodigo_empresa().getAmbiente().equals("P") ? "1" : "2";
                InfoFiscal infoFiscal = new InfoFiscal(serie.getSequencia(), Integer.parseInt(serie.getSerie()), "1", tpAmb, "1", tPag, idDest, indFinal);
                BuilderXMLNFCe builderNFCE = new BuilderXMLNFCe(cliente, caixa.getCodigo_ponto_venda(), infoFiscal, itemNFCETableModel.getListAll(), listaIbpt);
                if (enableModuloFiscal) {
                    if (isVendaRapida) {
                        addFormaPagamentoPadrao(codigoTipoOperacao);
                    }
                    transmitirXML(builderNFCE, codigoTipoOperacao);
                } else {
                    if (isVendaRapida) {
                        verificarPagamentosInterno(codigoTipoOperacao);
                    }
                    atualizarProdutoEstoque();
                    // Internal notes get a fixed protocol string, so registrarNFCe sees a
                    // non-empty protocol and stores the real document number.
                    registrarNFCe("999999999999999", "Venda interna", APROVADO, builderNFCE, codigoTipoOperacao);

                    if (StatusModePDV.CAIXA_LIVRE.equals(statusMode)) {
                        limparVenda();
                    }
                }
            } catch (NFCeException ex) {
                ErrorController.getViewError(ex, "Venda não realizada!", ex.getMessage(), null).setVisible(true);
            }
        } else {
            BibliotecaComponents.alert(this, "Vendas acima de "
                    + BibliotecaBigDecimal.bigDecimalToString(caixa.getCodigo_ponto_venda().getValor_venda_indent_cliente())
                    + " deve ser informado o cliente final");
            formaPagamentos.clear();
            new PDVCadastraClienteGUI(this).setVisible(true);
        }
    }

    /**
     * Sales below the limit always pass. At or above it the customer needs a CPF or a CNPJ. With a
     * limit of 500, 499,99 passes, while 500,00 for a customer with neither document fails.
     */
    private boolean validarEncerramentoVenda() {
        BigDecimal limiteVenda = caixa.getCodigo_ponto_venda().getValor_venda_indent_cliente();

        // Verifica dados minimos exigidos para um cliente ser autorizado em uma venda
        return totalVenda.compareTo(limiteVenda) == -1
                || totalVenda.compareTo(limiteVenda) >= 0 && (!Biblioteca.isEmpty(cliente.getCnpj()) || !Biblioteca.isEmpty(cliente.getCpf()));
    }

    /**
     * Both helpers record totalVenda as it is at the time of the call, without the reservation
     * fare.
     */
    public boolean addFormaPagamentoPadrao(int codigoTipoPagamento) {
        return formaPagamentos.add(new FormaPagamento(codigoTipoPagamento, "01", totalVenda));
    }

    public boolean addFormaPagamentoCrediario(int codigoTipoPagamento) {
        return formaPagamentos.add(new FormaPagamento(codigoTipoPagamento, "05", totalVenda));
    }

    /**
     * With no payments the sale is refused. Otherwise the window is disabled behind a loading
     * dialog while a background thread builds the XML, checks wsDFe and sends it by web service or
     * stores it for contingency. The finally block always clears the payments, re-enables the
     * window and disposes the dialog, even after a failure.
     */
    private void transmitirXML(BuilderXMLNFCe builderNFCe, int codigoTipoPagamento) {
        if (!formaPagamentos.isEmpty()) {
            builderNFCe.setFormaPagamento(formaPagamentos);
            Loading loading = new Loading(this, false);
            setEnabled(false);
            new Thread() {
                @Override
                public void run() {
                    try {
                        loading.setVisible(true);
                        //criar o XML
                        String xml = builderNFCe.build(
                                ini.get("URLQRCODE", caixa.getCodigo_ponto_venda().getCodigo_empresa().getUf()),
                                ini.get("URLCONSULTACHAVE", caixa.getCodigo_ponto_venda().getCodigo_empresa().getUf()));
                        loading.count.setText("Validando licença... Assinando XML");
                        if (wsDFe == null) {
                            throw new NFCeException("O certificado digital ou a configuração do web service está incorreta.\n"
                                    + "Verifique as configurações do sistema.");
                        }
                        // The point-of-sale flag decides: "N" sends online now, and any other
                        // value records the note as a contingency emission.
                        if (caixa.getCodigo_ponto_venda().getPermite_contingencia_automatica().equals("N")) {
                            loading.count.setText("Transmitindo xml por WS...");
                            transmitirXMLWS(xml, builderNFCe, codigoTipoPagamento);
                        } else {
                            //emitir em contigencia
                            loading.count.setText("Transmitindo xml em contingencia...");
                            transmitirXMLContingencia(builderNFCe, codigoTipoPagamento);
                        }

                    } catch (NFCeException ex) {
                        ErrorController.getViewError(ex, "Venda não realizada!", ex.getMessage(), null).setVisible(true);
                    } catch (Exception ex) {
                        ErrorController.getViewError(ex, "Venda não realizada!", NFCeMessage.ALGO_ERRADO_NO_PROCESSO_DE_EMISSAO_DE_XML, null).setVisible(true);
                    } finally {
                        formaPagamentos.clear();
                        setEnabled(true);
                        codigoproduto.requestFocus();
                        loading.dispose();
                    }
                }
            }.start();
        } else {
            JOptionPane.showMessageDialog(null, "Venda não realizada!", "Alerta", JOptionPane.WARNING_MESSAGE);
        }

    }

    /**
     * The result stays PENDENTE unless the reply authorizes the note. An XML-format failure throws
     * before anything is recorded, leaving the sale on screen. Authorized notes get their
     * processed XML saved and stock moved. A duplicate-number rejection advances the series. The
     * note is then recorded and the screen cleared, and rejections still raise an error
     * afterwards.
     */
    private void transmitirXMLWS(String xml, BuilderXMLNFCe createNFCE, int codigoTipoPagamento) {
        String situacao = PENDENTE;
        try {
            Map<String, TRetEnviNFe> map = DFeServiceUtil.enviNFe(this.wsDFe.getCertificado(), this.wsDFe.getCacerts(), xml, false,
                    this.wsDFe.getIni().get(caixa.getCodigo_ponto_venda().getCodigo_empresa().getUf(), "NfeRecepcao4"));
            // The service returns a one-entry map whose key is the signed XML and whose value is
            // the parsed reply.
            String xmlAssinado = map.keySet().toArray()[0].toString();
            TRetEnviNFe enviNFe = (TRetEnviNFe) map.values().toArray()[0];
            if (enviNFe.getCStat().equals(Status.FALHA_XML.getCodigo())) {
                // Reasons longer than 300 characters are cut: a 450-character text keeps its first
                // 300.
                String motivo = enviNFe.getXMotivo().length() <= 300 ? enviNFe.getXMotivo() : enviNFe.getXMotivo().substring(0, 300);
                throw new NFCeException("Código: " + enviNFe.getCStat() + " " + motivo + NFCeMessage.SITE_CONSULTA_REJEICAO);
            }
            if (enviNFe.getProtNFe().getInfProt().getCStat().equals(Status.AUTORIZADO.getCodigo())) {
                situacao = APROVADO;
                totalVendaTrib = new BigDecimal(createNFCE.getEnviNFe().getNFe().get(0).getInfNFe().getTotal().getICMSTot().getVTotTrib());

                String xmlProcNFe = TransformXmlUtil.marshal(enviNFe);
                // The processed document is assembled as text. The signed <NFe> element gets the
                // namespace attribute, the <protNFe versao="4.00"> element is taken from the
                // reply, and both are wrapped in <nfeProc>. Both substring calls need those exact
                // start tags to be present.
                String nfeXml = xmlAssinado.substring(xmlAssinado.indexOf("<NFe>"), xmlAssinado.indexOf("</NFe>")) + "</NFe>";
                nfeXml = nfeXml.replaceAll("<NFe>", "<NFe xmlns=\"http://www.portalfiscal.inf.br/nfe\">");
                String protNfeXml = xmlProcNFe.substring(xmlProcNFe.indexOf("<protNFe versao=\"4.00\">"), xmlProcNFe.indexOf("</protNFe>")) + "</protNFe>";
                String nfeProc = "<nfeProc versao=\"4.00\" xmlns=\"http://www.portalfiscal.inf.br/nfe\">" + nfeXml + protNfeXml + "</nfeProc>";
                System.out.println("[XML Protolocado]: " + nfeProc);
                // The XML file is written on its own thread, so saving it does not delay recording
                // and printing the sale.
                new Thread(new SalvaArquivoNFCE(nfeProc, createNFCE.getChaveUtil().getChaveNF())).start();
                atualizarProdutoEstoque();
            }
            if (enviNFe.getProtNFe().getInfProt().getCStat().equals(Rejeicao.DUPLICIDADE_DE_NFE.getCodigo())) {
                //incrementar uma unidade ao registro da tabela serie da coluna sequencia
                serieDAO.incrementaNumeracao();
            }
            String protocolo = enviNFe.getProtNFe().getInfProt().getNProt();
            String motivo = enviNFe.getProtNFe().getInfProt().getXMotivo().length() <= 300 ? enviNFe.getProtNFe().getInfProt().getXMotivo()
                    : enviNFe.getProtNFe().getInfProt().getXMotivo().substring(0, 300);
            // Recording happens before the rejection check, so a rejected note is stored as
            // PENDENTE and its items are cancelled before the error is shown.
            registrarNFCe(protocolo, motivo, situacao, createNFCE, codigoTipoPagamento);
            limparVenda();
            if (motivo.contains("Rejeicao") || motivo.contains("Rejeição")) {
                throw new NFCeException("Código: " + enviNFe.getProtNFe().getInfProt().getCStat() + " " + motivo + NFCeMessage.SITE_CONSULTA_REJEICAO);
            }
        } catch (Exception ex) {
            ErrorController.getViewError(ex, NFCeMessage.ERROR_NOTA, ex.getMessage(), null).setVisible(true);
            logger.error("[XML Rejeitado]: " + xml);
            // Only the exact message "Read timed out" records the sale, with a fixed protocol and
            // the current status, and clears the screen. Every other failure leaves the items on
            // screen.
            if ("Read timed out".equals(ex.getMessage())) {
                registrarNFCe("999999999999999", "Read timed out", situacao, createNFCE, codigoTipoPagamento);
                ErrorController.getViewError(ex, NFCeMessage.ERROR_NOTA, NFCeMessage.EMISSAO_FALTA_DE_RETORNO_DA_SEFAZ, null).setVisible(true);
                limparVenda();
            }
        }
    }

    /**
     * Moves stock only for non-cancelled items. A product with input components writes one
     * movement per component, each with the item's quantity and a note naming the source product.
     * A product without components writes one movement for itself.
     */
    private void atualizarProdutoEstoque() {
        itemNFCETableModel.getListAll().forEach(item -> {
            if (!item.getCodigo_produto().getDescricao().equals("Item cancelado")) {
                List<ProdutoInsumo> listaInsumos = produtoEstoqueDAO.listarInsumos(item.getCodigo_produto().getCodigo());
                if (!listaInsumos.isEmpty()) {
                    listaInsumos.forEach(insumo
                            -> processarMovimentacaoEstoque(
                                    insumo.getCodigo_produto_insumo(),
                                    item.getQuantidade(), " ORIGEM DO PRODUTO: " + insumo.getCodigo_produto().getCodigo()
                            ));
                } else {
                    processarMovimentacaoEstoque(item.getCodigo_produto(), item.getQuantidade());
                }
            }
        });
    }

    private void processarMovimentacaoEstoque(Produto produto, BigDecimal quantidade) {
        processarMovimentacaoEstoque(produto, quantidade, "");
    }

    /**
     * Each movement is one Estoque row stamped with company, user and current time; the operation
     * text marks it as a till deduction plus any observation.
     */
    private void processarMovimentacaoEstoque(Produto produto, BigDecimal quantidade, String observacao) {
        Estoque estoque = new Estoque();
        estoque.setCodigo_empresa(getEmpresaPrincipal());
        estoque.setCodigo_usuario(getUsuario());
        estoque.setCodigo_produto(produto);
        estoque.setData_entrada(LocalDateTime.now());
        estoque.setQuantidade(quantidade);
        estoque.setOperacao("SUBTRAIR DO ESTOQUE (CAIXA)" + observacao);
        produtoEstoqueDAO.inserirRegistroMovimentacaoEstoque(estoque);
    }

    /**
     * The XML is built from the ini inside wsDFe and logged. The note is recorded as INDEFINIDO,
     * which prints it with contingency markings. A pending contingency record then stores document
     * number, series, emission time, key and XML for later sending, and the screen is cleared.
     * Failures other than HeadlessException reach the catch in transmitirXML.
     */
    private void transmitirXMLContingencia(BuilderXMLNFCe createNFCE, int codigoTipoPagamento) {
        try {
            String xml = createNFCE.build(wsDFe.getIni().get("URLQRCODE", caixa.getCodigo_ponto_venda().getCodigo_empresa().getUf()),
                    wsDFe.getIni().get("URLCONSULTACHAVE", caixa.getCodigo_ponto_venda().getCodigo_empresa().getUf()));
            logger.info(xml + "\n");
            registrarNFCe("", "NFCe emitida em contingencia", INDEFINIDO, createNFCE, codigoTipoPagamento);
            NFCeContingencia contingencia = new NFCeContingencia();
            contingencia.setCodigo_caixa(caixa.getCodigo());
            contingencia.setNumero_documento(Integer.parseInt(createNFCE.getInfoFiscal().getnNT()));
            contingencia.setCodigo_serie(createNFCE.getInfoFiscal().getSerie());
            contingencia.setEmissao(sdf.format(Calendar.getInstance().getTime()));
            // The first three characters of the key are dropped, the same way registrarNFCe stores
            // chave_nfe, so both records hold the same key text.
            contingencia.setChave(createNFCE.getChaveUtil().getChaveNF().substring(3));
            contingencia.setStatus("P");
            contingencia.setXml(xml);
            if (nfceContDAO.inserir(contingencia)) {
                System.out.println("emitida em contingencia...");
            }
            limparVenda();
        } catch (HeadlessException ex) {
            ErrorController.getViewError(ex, "Venda não realizada!", "", null).setVisible(true);
        }
    }

    /**
     * Metodo controla registro das NFCe's local
     *
     * @param protocolo
     * @param motivo
     * @param status
     * @param createNFCE
     */
    private void registrarNFCe(String protocolo, String motivo, String status, BuilderXMLNFCe createNFCE, int codigoTipoPagamento) {

        // The tax totals stay zero for PENDENTE and CANCELADO notes, whose items are cancelled
        // instead. For the other statuses they are sums over the non-cancelled items.
        BigDecimal totalBaseICMS = BigDecimal.ZERO;
        BigDecimal totalBaseST = BigDecimal.ZERO;
        BigDecimal totalICMS = BigDecimal.ZERO;
        BigDecimal totalST = BigDecimal.ZERO;
        BigDecimal totalPIS = BigDecimal.ZERO;
        BigDecimal totalCOFINS = BigDecimal.ZERO;
        BigDecimal totalBasePIS = BigDecimal.ZERO;
        BigDecimal totalBaseCOFINS = BigDecimal.ZERO;
        List<FinalizadorOperacaoPDV> finalizadoras = new ArrayList<>();

        // Two items with ICMS 1,80 and 0,90 give a note ICMS of 2,70; bases, PIS and COFINS are
        // summed the same way.
        if (status.equals(PENDENTE) || status.equals(CANCELADO)) {
            cancelarItemVendaPendenteCancelada();
        } else {
            for (NFCE_ITEM nfce_item : itemNFCETableModel.getListItemsNoCancel()) {
                totalBaseICMS = totalBaseICMS.add(nfce_item.getIcms_bc());
                totalICMS = totalICMS.add(nfce_item.getIcms_vlr());
                totalPIS = totalPIS.add(nfce_item.getPis_vlr());
                totalCOFINS = totalCOFINS.add(nfce_item.getCofins_vlr());
                totalBasePIS = totalBasePIS.add(nfce_item.getPis_bc());
                totalBaseCOFINS = totalBaseCOFINS.add(nfce_item.getCofins_bc());
            }
        }//end else

        Calendar calendar = Calendar.getInstance();

        NFCE nfce = new NFCE();
        nfce.setCodigo_empresa(this.caixa.getCodigo_ponto_venda().getCodigo_empresa());
        nfce.setCodigo_cliente(this.cliente);
        nfce.setCodigo_cidade_cliente(this.cliente.getCidadeIbge());
        nfce.setCodigo_usuario(this.usuario);
        nfce.setModelo_doc_fiscal("8");
        nfce.setPonto_venda(String.valueOf(numeroCaixa));
        nfce.setOperacao("1");
        nfce.setCodigo_caixa(caixa);
        nfce.setCodigo_situacao_doc_fiscal("00");
        nfce.setSerie_nfe(String.valueOf(createNFCE.getInfoFiscal().getSerie()));
        nfce.setCodigo_usuario_cancelamento(usuario);
        // Contingency notes always keep their document number. Other notes keep it only when a
        // protocol was received, so a cancelled note with an empty protocol stores "0".
        nfce.setNumero_nfe(status.equals(INDEFINIDO) ? createNFCE.getInfoFiscal().getnNT() : protocolo != null && !protocolo.isEmpty() ? createNFCE.getInfoFiscal().getnNT() : "0");
        // Cancelled notes have no key; all others store the builder's key without its first three
        // characters.
        nfce.setChave_nfe(status.equals(CANCELADO) ? "" : createNFCE.getChaveUtil().getChaveNF().substring(3));
        nfce.setData_emissao(sdf.format(calendar.getTime()));
        nfce.setData_saida(sdf.format(calendar.getTime()));
        nfce.setNome_cliente(this.cliente.getNome());
        nfce.setCpf_cliente(this.cliente.getCpf());
        nfce.setCnpj_cliente(this.cliente.getCnpj());
        nfce.setEndereco_cliente(this.cliente.getEndereco());
        nfce.setNumero_cliente(this.cliente.getNumero());
        nfce.setBairro_cliente(this.cliente.getBairro());
        nfce.setComplemento_cliente(this.cliente.getComplemento());
        nfce.setIe_cliente(this.cliente.getIe());
        // The note's payment type is the code of the closing action. The amounts per payment type
        // start at zero and are filled by registrarFormasPagamentoNFCe before the insert.
        nfce.setCodigo_tipo_pagamento(tipoPagamentoDAO.get(String.valueOf(codigoTipoPagamento)));
        nfce.setTipo_frete(9);
        nfce.setValor_frete(BigDecimal.ZERO);
        nfce.setValor_seguro(BigDecimal.ZERO);
        // The surcharge total is stored as expenses; receipts show it under "vlr_outros" when it
        // is positive.
        nfce.setValor_despesas(totalVendaAcrescimo);
        nfce.setIcms_bc(totalBaseICMS);
        nfce.setIcms_vlr(totalICMS);
        nfce.setIpi_bc(BigDecimal.ZERO);
        nfce.setIpi_vlr(BigDecimal.ZERO);
        nfce.setPis_bc(totalBasePIS);
        nfce.setPis_vlr(totalPIS);
        nfce.setCofins_bc(totalBaseCOFINS);
        nfce.setCofins_vlr(totalCOFINS);
        nfce.setData_hora_cadastro(sdf.format(calendar.getTime()));
        nfce.setSync("1");
        nfce.setValor_total(totalVenda);
        nfce.setValor_descontos(totalVendaDesconto);
        nfce.setData_hora_cancelamento(status.equals(CANCELADO) ? sdf.format(calendar.getTime()) : null);
        nfce.setMotivo_cancelamento("");
        nfce.setProtocolo(protocolo);
        nfce.setMotivo(motivo);
        nfce.setStatus(status);
        nfce.setTurno(turno);
        nfce.setValor_troco(BigDecimal.ZERO);
        nfce.setValor_crediario(BigDecimal.ZERO);
        nfce.setValor_credito(BigDecimal.ZERO);
        nfce.setValor_debito(BigDecimal.ZERO);
        nfce.setValor_dinheiro(BigDecimal.ZERO);
        nfce.setValor_pix(BigDecimal.ZERO);
        nfce.setValor_tributos(totalVendaTrib);
        nfce.setObservacao(cliente.getObservacao());

        //Regitrar pagamento
        registrarFormasPagamentoNFCe(nfce, status, createNFCE, finalizadoras);

        // Finalizers are collected before the insert but need the note, so they are linked only
        // after it gets a code. A returned code of 0 means the insert failed: nothing is printed,
        // linked to a reservation or written for finance.
        int codigo = nfceDAO.inserirNFCe(nfce);
        if (codigo != 0) {
            nfce.setCodigo(codigo);

            if (status.equals(APROVADO) || status.equals(INDEFINIDO)) {
                imprimirNFCe(nfce, BibliotecaImpressaoType.IMPRIMIR, status.equals(INDEFINIDO));
                //realizar vinvulo NFCe com Reserva se houver
                realizarVinculoReservaNFCe(nfce);
            }

            //Se o módulo financeiro estiver ativo   
            if (licencaFinanceiro != null && licencaFinanceiro.isStatus()) {
                realizarRegistroFinalizadorOperacao(finalizadoras, nfce);
            }//end if status financeiro
        }//end if
    }//end method

    /**
     *
     * @param nfce
     * @param status
     * @param createNFCE
     * @param finalizadoras
     */
    private void registrarFormasPagamentoNFCe(NFCE nfce, String status, BuilderXMLNFCe createNFCE, List<FinalizadorOperacaoPDV> finalizadoras) {
        // Cash above the total is split into change. With a total of 37,50 and 50,00 paid, the
        // change is 12,50 and the till subtotal gets 37,50. Credit, debit and PIX are recorded as
        // paid. Installment sales create installment records but never touch the till subtotal or
        // produce a finalizer. For APROVADO and INDEFINIDO notes every other payment adds to the
        // shift subtotal of its type and yields a finalizer.
        this.formaPagamentos.forEach(formaPagamento -> {
            BigDecimal valorFinalPagamento = BigDecimal.ZERO;
            TipoPagamento tipoPagamentoLocal;

            switch (formaPagamento.getCodigo()) {
                case DINHEIRO:
                    valorFinalPagamento = formaPagamento.getValor();
                    nfce.setValor_dinheiro(formaPagamento.getValor());

                    if (formaPagamento.getValor().compareTo(this.totalVenda) == 1) {
                        valorFinalPagamento = totalVenda;
                        nfce.setValor_troco(formaPagamento.getValor().subtract(totalVenda));
                    }//end if soma troco na operação de dinheiro
                    break;
                case CREDITO://Crédito Cartão
                    valorFinalPagamento = formaPagamento.getValor();
                    nfce.setValor_credito(formaPagamento.getValor());
                    break;
                case DEBITO://Débito Cartão
                    valorFinalPagamento = formaPagamento.getValor();
                    nfce.setValor_debito(formaPagamento.getValor());
                    break;
                case CREDIARIO://Crediário
                    nfce.setValor_crediario(formaPagamento.getValor());
                    //verificar se a venda está sendo finalizada
                    if (status.equals(APROVADO) || status.equals(INDEFINIDO)) {

                        int parcelas = 1;
                        if (ajusteDAO.getBooleanValue("op.pdv.crediario")) {
                            try {
                                // Cancelling the prompt returns null, and parsing it throws
                                // NumberFormatException, so a cancelled prompt or text input both
                                // fall back to one installment.
                                int parcelasInformadas = Integer.parseInt(JOptionPane.showInputDialog("Digite o número de parcelas do crediário: "));
                                if (parcelasInformadas < 1) {
                                    JOptionPane.showMessageDialog(null, "Valor inválido o parcelamento assumiu valor padrão 1");
                                } else {
                                    parcelas = parcelasInformadas;
                                }
                            } catch (HeadlessException | NumberFormatException ex) {
                                JOptionPane.showMessageDialog(null, "Valor inválido o parcelamento assumiu valor padrão 1");
                            }
                        }
                        registrarCrediario(createNFCE.getInfoFiscal().getSerie(), createNFCE.getInfoFiscal().getnNT(), parcelas, formaPagamento.getValor());
                    }//end if venda finalizada
                    break;
                case PIX://Pix
                    valorFinalPagamento = formaPagamento.getValor();
                    nfce.setValor_pix(formaPagamento.getValor());
                    break;
                default:
                    break;
            }

            //verificar se a venda está sendo finalizada
            if ((status.equals(APROVADO) || status.equals(INDEFINIDO)) && formaPagamento.getCodigo() != CREDIARIO) {
                tipoPagamentoLocal = tipoPagamentoDAO.get(String.valueOf(formaPagamento.getCodigo()));

                fechamentoDAO.atualizarSubtotalFechamento(valorFinalPagamento, SOMAR, getPv().getCodigo_ponto_venda(), turno.getCodigo_turno(), tipoPagamentoLocal.getCodigo(), nfce.getCodigo_usuario().getCodigo());
                finalizadoras.add(buildFinalizadorOperacao(formaPagamento));
            }//end if

        });//end forEach        
    }//end method

    /**
     * Metodo usado quando a venda for pendente ou cancelada
     */
    private void cancelarItemVendaPendenteCancelada() {
        // Marks every live item of the sale as cancelled in the database, so no active items
        // remain for checkVendaAberta to restore.
        itemNFCETableModel.getListItemsNoCancel().forEach(item -> nfceItemDAO.cancelarItem(item));
    }//end method

    /**
     *
     * @param finalizadoras
     * @param nfce
     */
    private void realizarRegistroFinalizadorOperacao(List<FinalizadorOperacaoPDV> finalizadoras, NFCE nfce) {
        // Each finalizer gets the note, its payment type, surcharge and change. Note status "A"
        // maps to APROVADO, "C" to CANCELADO, and anything else, such as contingency "X", to
        // PENDENTE.
        if (!finalizadoras.isEmpty()) {
            finalizadoras.forEach(finalizador -> {
                finalizador.setCodigo_operacao(nfce);
                finalizador.setStatus_finalizador(APROVADO.equals(nfce.getStatus())
                        ? StatusFinalizador.APROVADO : CANCELADO.equals(nfce.getStatus())
                        ? StatusFinalizador.CANCELADO : StatusFinalizador.PENDENTE);
                finalizador.setCodigo_tipo_doc_financeiro(nfce.getCodigo_tipo_pagamento());
                finalizador.setValor_acrescimo_financeiro(nfce.getValor_despesas());
                finalizador.setValor_troco(nfce.getValor_troco());

                if (finalizadorOperacaoDAO.inserir(finalizador)) {
                    System.out.println("Registrada finalizadora operação caixa");
                }
            });//end forEach
        }//end if
    }//end method

    /**
     *
     * @param formaPagamento
     * @return
     * @throws NumberFormatException
     */
    private FinalizadorOperacaoPDV buildFinalizadorOperacao(FormaPagamento formaPagamento) throws NumberFormatException {
        // Card fields are filled only when the payment carries card data. Otherwise the
        // authorization is null and the integration type 0; when present, the integration type
        // must parse as an int. A payment with 0 installments records installment 1 but keeps 0 as
        // the TEF installment count.
        FinalizadorOperacaoPDV finalizador = new FinalizadorOperacaoPDV();

        finalizador.setCodigo_operadora_cartao(formaPagamento.getAdministradoraCartao());
        finalizador.setCodigo_credenciadora(formaPagamento.getAdministradoraCartao() == null ? null
                : formaPagamento.getAdministradoraCartao().getCodigo_credenciadora() == null ? null
                : formaPagamento.getAdministradoraCartao().getCodigo_credenciadora());
        finalizador.setCodigo_finalizador(formaPagamento.getCodigo());
        finalizador.setCodigo_empresa(this.empresaPrincipal);
        finalizador.setCodigo_usuario(usuario);
        finalizador.setCodigo_caixa(this.caixa);
        finalizador.setValor(formaPagamento.getValor());
        finalizador.setDocumento(formaPagamento.getCard() == null ? null : formaPagamento.getCard().getCAut());
        finalizador.setData_vencimento(null);
        finalizador.setData_emissao(LocalDateTime.now());
        //Atributos para operação com Cartão
        finalizador.setTef_nome_rede(formaPagamento.getCard() == null ? null : formaPagamento.getCard().getTBand());
        finalizador.setTef_autorizacao(formaPagamento.getCard() == null ? null : formaPagamento.getCard().getCAut());
        finalizador.setTef_tipo_transacao(formaPagamento.getCard() == null ? 0 : Integer.parseInt(formaPagamento.getCard().getTpIntegra()));
        finalizador.setTef_tipo_financiamento(0);
        finalizador.setCodigo_devolucao_venda(0);
        finalizador.setParcela(formaPagamento.getParcelas() == 0 ? 1 : formaPagamento.getParcelas());
        finalizador.setTef_parcelas(formaPagamento.getParcelas());
        finalizador.setDevolucao_offline(false);

        return finalizador;
    }//end method

    /**
     *
     * @param nfce
     */
    private void realizarVinculoReservaNFCe(NFCE nfce) {
        // Only a check-out with a reservation links the note to the stay; the link DAO exists only
        // when the hotel module was enabled.
        if (StatusModePDV.CHECK_OUT == this.statusMode && Biblioteca.verifica(this.reserva).isPresent()) {
            ReservaLancamento reservaLancamento = new ReservaLancamento();
            reservaLancamento.setCodigo_nfce(nfce);
            reservaLancamento.setCodigo_reserva(reserva);

            if (reservaLancamentoDAO.inserir(reservaLancamento)) {
                BibliotecaComponents.info(this, "Lançamento realizado com sucesso para o Quarto: " + reserva.getCodigo_quarto().getNumero());
            }//end if
        }//end if
    }//end method

    /**
     * Metodo para registra no crediario
     *
     * @param serie
     * @param numero
     * @param parcelas
     * @param valor
     */
    private void registrarCrediario(int serie, String numero, int parcelas, BigDecimal valor) {
        // Each installment is the amount divided by the count, rounded up at the amount's scale,
        // so 100,00 in 3 gives 33,34 each. Due dates step one month from today. Numbers append the
        // index to the note number, so note 57 gives 570, 571 and 572; a result above
        // Integer.MAX_VALUE makes parseInt throw.
        BigDecimal valorParcelas = valor.divide(BigDecimal.valueOf(parcelas), RoundingMode.UP);
        Calendar data = Calendar.getInstance();
        Calendar dataAtualCrediario = Calendar.getInstance();
        ArrayList<String> numeros = new ArrayList<>();
        for (int i = 0; i < parcelas; i++) {
            data.add(Calendar.MONTH, 1);

            Crediario novoCrediario = new Crediario();
            novoCrediario.setUsuario(usuario);
            novoCrediario.setCliente(this.cliente);
            novoCrediario.setSerie(serie);
            novoCrediario.setNumeracao(Integer.parseInt(numero + "" + i));
            numeros.add(numero + "" + i);
            novoCrediario.setPonto_venda(this.numeroCaixa);
            novoCrediario.setData(sdf.format(dataAtualCrediario.getTime()));
            novoCrediario.setData_vencimento(sdf.format(data.getTime()));
            // Characters 11 to 16 of the sdf text are "HH:mm".
            novoCrediario.setHora(sdf.format(dataAtualCrediario.getTime()).substring(11, 16));
            novoCrediario.setValor_total(valorParcelas);
            novoCrediario.setValor_subtotal(new BigDecimal("0.000"));
            novoCrediario.setObservacao(this.cliente.getObservacao());
            novoCrediario.setQuitada("N");
            crediarioDAO.inserir(novoCrediario);
        }//end for

        if (ajusteDAO.getBooleanValue("op.pdv.crediario")) {
            int resposta = JOptionPane.showConfirmDialog(null, "Deseja emitir um carnê?", "Alerta", JOptionPane.YES_NO_OPTION);
            if (resposta == JOptionPane.YES_OPTION) {
                emitirCarne(numeros, numero, valorParcelas);
            }//end if
        }//end if
    }//end method

    /**
     *
     * @param numeros
     * @param numero_venda
     * @param valor
     */
    private void emitirCarne(ArrayList<String> numeros, String numero_venda, BigDecimal valor) {
        // Fills the booklet template from the working directory with the database connection. The
        // installment numbers and the amount in words go in as parameters. The viewer opens
        // without exiting the application when closed.
        try {
            // Path is relative to the working directory.
            String arquivo = System.getProperty("user.dir") + "/nfce/jasper/carne.jasper";

            HashMap parameterMap = new HashMap();
            parameterMap.put("fantasia", this.caixa.getCodigo_ponto_venda().getCodigo_empresa().getNome_fantasia());
            parameterMap.put("cliente", this.cliente.getNome());
            parameterMap.put("numero_venda", numero_venda);
            parameterMap.put("valor_extenso", CurrencyWriter.getInstance().write(valor).toUpperCase());
            parameterMap.put("numero", numeros);

            JasperPrint jp = JasperFillManager.fillReport(arquivo, parameterMap, ConexaoBancoCaixa.conexao());
            JasperViewer.viewReport(jp, false);
        } catch (ClassNotFoundException | SQLException | JRException ex) {
            ErrorController.getViewError(ex, "Erro ao emitir carnê!", "", null).setVisible(true);
        }
    }//end method

    /**
     * Metodo controla impressão NFCe
     *
     * @param nfce
     * @param tipoImp
     * @param isContingencia
     */
    public void imprimirNFCe(NFCE nfce, BibliotecaImpressaoType tipoImp, boolean isContingencia) {
        // op.impressao "SEMPRE" prints, "PERGUNTAR" asks first, and "NUNCA" or any other value
        // prints nothing.
        switch (ajusteDAO.getStringValue("op.impressao")) {
            case "SEMPRE":
                imprimir(nfce, tipoImp, isContingencia);
                break;
            case "PERGUNTAR":
                int resposta = JOptionPane.showConfirmDialog(null, "Deseja imprimir venda?", "Alerta", JOptionPane.YES_NO_OPTION);
                if (resposta == JOptionPane.YES_OPTION) {
                    imprimir(nfce, tipoImp, isContingencia);
                }//end if
                break;
            case "NUNCA":
            default:
                break;
        }//end switch
    }//end method

    /**
     * Metodo controla impressão NFCe
     *
     * @param nfce
     * @param tipoImp
     * @param isContingencia
     */
    public void imprimir(NFCE nfce, BibliotecaImpressaoType tipoImp, boolean isContingencia) {
        // Fiscal mode uses the NFC-e template and internal mode the receipt template. Both are
        // files under the working directory, and failures only show a dialog.
        if (enableModuloFiscal) {
            try {
                String arquivo = System.getProperty("user.dir") + "/nfce/jasper/NFCe.jasper";
                processarImpressaoNFCe(nfce, isContingencia, arquivo, tipoImp);
            } catch (ClassNotFoundException | SQLException | JRException | IOException ex) {
                ErrorController.getViewError(ex, "Erro", "", null).setVisible(true);
            }//end catch
        } else {
            try {
                String arquivo = System.getProperty("user.dir") + "/nfce/jasper/interno/Comprovante.jasper";
                processarImpressaoComprovante(nfce, arquivo, tipoImp);
            } catch (ClassNotFoundException | SQLException | JRException | IOException ex) {
                ErrorController.getViewError(ex, "Erro", "", null).setVisible(true);
            }//end catch
        }//end if
    }//end method






	/**
	 * NUMERO is the note's stored code, which the template uses to read the sale. Card amounts are
	 * credit plus debit, and "vlr_outros" shows expenses when positive or else the installment
	 * amount. Contingency notes are followed by an establishment copy.
	 */
	private void processarImpressaoNFCe(final NFCE nfce, final boolean isContingencia, final String arquivo,
			final BibliotecaImpressaoType tipoImp) throws ClassNotFoundException, JRException, IOException, SQLException, NumberFormatException {
		
		Map parameterMap = new HashMap();
		parameterMap.put("EMPRESA", this.caixa.getCodigo_ponto_venda().getCodigo_empresa().getCodigo());
		parameterMap.put("NUMERO", nfce.getCodigo());
		parameterMap.put("qrCode", "http://www.receita.pb.gov.br/nfce?p=" + nfce.getChave_nfe());
		parameterMap.put("emp_razao", this.caixa.getCodigo_ponto_venda().getCodigo_empresa().getRazao_social());
		parameterMap.put("emp_endereco", this.caixa.getCodigo_ponto_venda().getCodigo_empresa().getRua());
		parameterMap.put("emp_cnpj", this.caixa.getCodigo_ponto_venda().getCodigo_empresa().getCnpj());
		parameterMap.put("emp_ie", this.caixa.getCodigo_ponto_venda().getCodigo_empresa().getIe());
		parameterMap.put("emp_bairro", this.caixa.getCodigo_ponto_venda().getCodigo_empresa().getBairro());
		parameterMap.put("emp_cidade", this.caixa.getCodigo_ponto_venda().getCodigo_empresa().getCidadeIbge().getNome());
		parameterMap.put("emp_uf", this.caixa.getCodigo_ponto_venda().getCodigo_empresa().getCidadeIbge().getUf().getUf());
		parameterMap.put("autorizacao", "Protocolo Autorizacao: " + nfce.getProtocolo() + " " + nfce.getData_emissao());
		parameterMap.put("caixa", this.numeroCaixa);
		parameterMap.put("tipovia", "Consumidor");
		parameterMap.put("vlr_dinheiro", nfce.getValor_dinheiro());
		parameterMap.put("vlr_pix", nfce.getValor_pix());
		parameterMap.put("vlr_troco", nfce.getValor_troco());
		parameterMap.put("vlr_cartao", nfce.getValor_credito().add(nfce.getValor_debito()));
		parameterMap.put("vlr_outros", nfce.getValor_despesas().signum() > 0 ? nfce.getValor_despesas() : nfce.getValor_crediario());
		parameterMap.put("site", "");
		parameterMap.put("contatoCupom", this.caixa.getCodigo_ponto_venda().getMensagem_cupom_fiscal());
		parameterMap.put("uriCupom", "http://www.sped.fazenda.pr.gov.br/modules/conteudo/conteudo.php?conteudo=100");
		// Fixed padding strings of 5 and 10 spaces.
		parameterMap.put("desloca", String.format("%5s", " "));
		parameterMap.put("desloca2", String.format("%10s", " "));
		// "N" tells the template the note is not authorized yet, for contingency emissions.
		parameterMap.put("autorizarNFe", isContingencia ? "N" : "S");
		parameterMap.put("tituloCupom", "");
        parameterMap.put("obs_cliente", nfce.getObservacao());
        parameterMap.put("vlr_tributos", nfce.getValor_tributos());
		
        try {
        	final JasperPrint jp = JasperFillManager.fillReport(arquivo, parameterMap, ConexaoBancoCaixa.conexao());	
        	
        	switch (tipoImp) {

				case IMPRIMIR:

					// Pages 0 to size - 1 cover the whole document; false prints without a printer
					// dialog.
					JasperPrintManager.printPages(jp, 0, (jp.getPages().size() - 1), false);

					break;
					
				case VISUALIZAR:
					
					JasperViewer.viewReport(jp, false);

					break;

				case IMPRIMIR_PDF:

					// The path is under the working directory. The file is named after the access
					// key, so reprinting the same note overwrites the earlier PDF.
					String arqPdf = System.getProperty("user.dir") + Constant.PATH_DOCUMENT_PDF_NFCE + nfce.getChave_nfe() + ".pdf"; //Local onde será salvo o arquivo
					
					File pdf = new File(arqPdf);
					// Creates the PDF folder on demand; the establishment copy written later
					// relies on it already existing.
					pdf.getParentFile().mkdirs();
					pdf.createNewFile();

					try (FileOutputStream arquivoGerado = new FileOutputStream(pdf)) {
						JasperExportManager.exportReportToPdfStream(jp, arquivoGerado);
						arquivoGerado.flush();
					}

					break;

			}
        	
        	if (isContingencia) {
        		imprimirContingencia(nfce, tipoImp, isContingencia);
        	}
        	
        } catch (Exception error) {
    		ErrorController.getViewError(error, "Erro ao imprimir", error.getMessage(), null).setVisible(true);	
    	}
    
	}
	
	
	/**
	 * The internal receipt can carry a PIX payment code built from
	 * op.pix.chave.comprovante.hoteleiro for the current totalVenda. registrarNFCe prints before
	 * limparVenda runs, so the total is still the sale's. An empty key leaves the QR code and
	 * contact text blank. Amounts are passed as double values.
	 */
	private void processarImpressaoComprovante(final NFCE nfce, final String arquivo,
			final BibliotecaImpressaoType tipoImp) throws ClassNotFoundException, JRException, IOException, SQLException, NumberFormatException {

		final String chavePix = this.ajusteDAO.getStringValue("op.pix.chave.comprovante.hoteleiro");
		
		// The merchant name is limited to 25 characters: a longer company name keeps its first 25.
		final String qrcode = chavePix.isEmpty() ? "" : new BibliotecaPIX()
				.setPixKey(chavePix)
				.setDescription("")
				.setMerchantName(this.empresaPrincipal.getRazao_social().length() > 25 
						? this.empresaPrincipal.getRazao_social().substring(0, 25) 
						: this.empresaPrincipal.getRazao_social())
				.setMerchantCity(this.empresaPrincipal.getCidadeIbge().getNome())
				.setAmount(totalVenda)
				.setTxid("HlojA1550")
				.getPayload();

		final Map parameterMap = new HashMap();
		parameterMap.put("EMPRESA", this.caixa.getCodigo_ponto_venda().getCodigo_empresa().getCodigo());
		parameterMap.put("NUMERO", nfce.getCodigo());
		parameterMap.put("qrCode", qrcode);
		parameterMap.put("pixContato", chavePix.isEmpty() ? "" : this.getPIXFormatado(chavePix));
		parameterMap.put("emp_razao", this.caixa.getCodigo_ponto_venda().getCodigo_empresa().getRazao_social());
		parameterMap.put("emp_endereco", this.caixa.getCodigo_ponto_venda().getCodigo_empresa().getRua());
		parameterMap.put("emp_cnpj", this.caixa.getCodigo_ponto_venda().getCodigo_empresa().getCnpj());
		parameterMap.put("emp_ie", this.caixa.getCodigo_ponto_venda().getCodigo_empresa().getIe());
		parameterMap.put("emp_bairro", this.caixa.getCodigo_ponto_venda().getCodigo_empresa().getBairro());
		parameterMap.put("emp_cidade", this.caixa.getCodigo_ponto_venda().getCodigo_empresa().getCidadeIbge().getNome());
		parameterMap.put("emp_uf", this.caixa.getCodigo_ponto_venda().getCodigo_empresa().getCidadeIbge().getUf().getUf());
		parameterMap.put("caixa", String.valueOf(this.numeroCaixa));
		parameterMap.put("tipovia", "Via do Consumidor");
		parameterMap.put("vlr_dinheiro", nfce.getValor_dinheiro().doubleValue());
		parameterMap.put("vlr_pix", nfce.getValor_pix().doubleValue());
		parameterMap.put("vlr_troco", nfce.getValor_troco().doubleValue());
		parameterMap.put("vlr_cartao", nfce.getValor_credito().add(nfce.getValor_debito()).doubleValue());
		parameterMap.put("vlr_outros", nfce.getValor_despesas().signum() > 0 ? nfce.getValor_despesas().doubleValue() : nfce.getValor_crediario().doubleValue());
		parameterMap.put("contatoCupom", this.caixa.getCodigo_ponto_venda().getMensagem_cupom_fiscal());
		parameterMap.put("desloca", String.format("%5s", " "));
		parameterMap.put("desloca2", String.format("%10s", " "));

        try {
        	final JasperPrint jasperPrint = JasperFillManager.fillReport(arquivo, parameterMap, ConexaoBancoCaixa.conexao());	
        	
        	switch (tipoImp) {

				case IMPRIMIR:

					JasperPrintManager.printPages(jasperPrint, 0, (jasperPrint.getPages().size() - 1), false);

					break;
					
				case VISUALIZAR:
					
					BibliotecaImpressao.visualizarRelatorio(jasperPrint);

					break;
				
				case IMPRIMIR_PDF:
					
					// Internal receipt PDFs are named after the note code, so each note gets its
					// own file.
					String arqPdf = System.getProperty("user.dir") + Constant.PATH_DOCUMENT_PDF_NFCE + nfce.getCodigo() + ".pdf"; //Local onde será salvo o arquivo

					File pdf = new File(arqPdf);
					pdf.getParentFile().mkdirs();
					pdf.createNewFile();

					try (FileOutputStream arquivoGerado = new FileOutputStream(pdf)) {
						JasperExportManager.exportReportToPdfStream(jasperPrint, arquivoGerado);
						arquivoGerado.flush();
					}

					break;
				
				default:
					break;

			}
        	
        } catch (Exception error) {
    		ErrorController.getViewError(error, "Erro ao imprimir", error.getMessage(), null).setVisible(true);	
    	}
    
	}
	
	
	/**
	 * Prints the establishment copy of a contingency note with the same template and parameters as
	 * the consumer copy. The PDF name gets a "-estabelecimento" suffix. Its folder is not created
	 * here, because processarImpressaoNFCe runs first and creates it.
	 */
	public void imprimirContingencia(final NFCE nfce, final BibliotecaImpressaoType tipoImp, final boolean isContingencia) {

        String arquivo = System.getProperty("user.dir") + "/nfce/jasper/NFCe.jasper"; 
        
        try {
        	final Map parameterMap = new HashMap();
    		parameterMap.put("EMPRESA", this.caixa.getCodigo_ponto_venda().getCodigo_empresa().getCodigo());
    		// NUMERO is the note's code, as for the consumer copy: the template reads the sale by it.
    		parameterMap.put("NUMERO", nfce.getCodigo());
    		parameterMap.put("qrCode", "http://www.receita.pb.gov.br/nfce?p=" + nfce.getChave_nfe());
    		parameterMap.put("emp_razao", this.caixa.getCodigo_ponto_venda().getCodigo_empresa().getRazao_social());
    		parameterMap.put("emp_endereco", this.caixa.getCodigo_ponto_venda().getCodigo_empresa().getRua());
    		parameterMap.put("emp_cnpj", this.caixa.getCodigo_ponto_venda().getCodigo_empresa().getCnpj());
    		parameterMap.put("emp_ie", this.caixa.getCodigo_ponto_venda().getCodigo_empresa().getIe());
    		parameterMap.put("emp_bairro", this.caixa.getCodigo_ponto_venda().getCodigo_empresa().getBairro());
    		parameterMap.put("emp_cidade", this.caixa.getCodigo_ponto_venda().getCodigo_empresa().getCidadeIbge().getNome());
    		parameterMap.put("emp_uf", this.caixa.getCodigo_ponto_venda().getCodigo_empresa().getCidadeIbge().getUf().getUf());
    		parameterMap.put("autorizacao", "Protocolo Autorizacao: " + nfce.getProtocolo() + " " + nfce.getData_emissao());
    		parameterMap.put("caixa", this.numeroCaixa);
    		parameterMap.put("tipovia", "Estabelecimento");
    		parameterMap.put("vlr_dinheiro", nfce.getValor_dinheiro().doubleValue());
    		parameterMap.put("vlr_pix", nfce.getValor_pix().doubleValue());
    		parameterMap.put("vlr_troco", nfce.getValor_troco());
    		parameterMap.put("vlr_cartao", nfce.getValor_credito().add(nfce.getValor_debito()));
    		parameterMap.put("vlr_outros", nfce.getValor_despesas().signum() > 0 ? nfce.getValor_despesas() : nfce.getValor_crediario());
    		parameterMap.put("site", "");
    		parameterMap.put("contatoCupom", this.caixa.getCodigo_ponto_venda().getMensagem_cupom_fiscal());
    		parameterMap.put("uriCupom", "http://www.sped.fazenda.pr.gov.br/modules/conteudo/conteudo.php?conteudo=100");
    		parameterMap.put("desloca", String.format("%5s", " "));
    		parameterMap.put("desloca2", String.format("%10s", " "));
    		parameterMap.put("autorizarNFe", isContingencia ? "N" : "S");
    		parameterMap.put("tituloCupom", "");
    		
        	final JasperPrint jp = JasperFillManager.fillReport(arquivo, parameterMap, ConexaoBancoCaixa.conexao());	
        	
        	switch (tipoImp) {

				case IMPRIMIR:

					JasperPrintManager.printPages(jp, 0, (jp.getPages().size() - 1), false);

					break;
					
				case VISUALIZAR:
					
					JasperViewer.viewReport(jp, false);

					break;

				case IMPRIMIR_PDF:

					String arqPdf = System.getProperty("user.dir") + Constant.PATH_DOCUMENT_PDF_NFCE + nfce.getChave_nfe() + "-estabelecimento.pdf"; //Local onde será salvo o arquivo

					File pdf = new File(arqPdf);
					pdf.createNewFile();

					try (FileOutputStream arquivoGerado = new FileOutputStream(pdf)) {
						JasperExportManager.exportReportToPdfStream(jp, arquivoGerado);
						arquivoGerado.flush();
					}

					break;
			}
        	
        } catch (ClassNotFoundException | SQLException | JRException | IOException ex) {
			ErrorController.getViewError(ex, "Erro", "", null).setVisible(true);		        	
        }
    
	}
	
	
	/**
	 * Two lines for the receipt: the PIX key, then the beneficiary name stored in
	 * op.pix.nome.comprovante.hoteleiro.
	 */
	public String getPIXFormatado(final String chavePix) {

		return "Chave PIX: " + chavePix + "\n" + "Nome do beneficiario: " + 
				this.ajusteDAO.getStringValue("op.pix.nome.comprovante.hoteleiro");
	}
	
	
	/**
	 * Resets the screen for a new sale. It empties payments, room transactions, the reservation and
	 * items, and zeroes totals and labels. It then reloads series "1" so the next note number is shown.
	 */
	public void limparVenda() {


        this.formaPagamentos.clear();
        this.formaPagamentosHoteleiro.clear();
        this.transcaoesQuarto.clear();
        this.reserva = null;
        
        // The backing list is emptied in place, and the delete event makes the table repaint as
        // empty.
        this.itemNFCETableModel.getListAll().clear();
        this.itemNFCETableModel.fireTableRowsDeleted(0, 0);

        this.totalVenda = BigDecimal.ZERO;
        this.totalVendaTrib = BigDecimal.ZERO;
        this.totalVendaDesconto = BigDecimal.ZERO;
        this.totalVendaAcrescimo = BigDecimal.ZERO;
		
		this.descontoVenda.setText("0,00");
		this.acrescimoVenda.setText("0,00");
		this.quantidadeTotal.setText("0");
		this.valorproduto.setText("0,00");
		this.valortotalvenda.setText("R$ 0,00");
		this.codigoproduto.requestFocus();

		
		this.serie = this.serieDAO.get("1");
		this.numeracao.setText(this.serie.getSequencia());

		// A customer is dropped after every sale unless it is the default consumer; tipo "SS" is
		// reset even when its code is 1.
		if (this.cliente.getCodigo() != 1 || this.cliente.getTipo().equals("SS")) {
            this.setCliente(this.clienteDAO.getClientePorID(1));
        }	
		
		// The logo field exists only when no module panel is loaded, so the product picture shown
		// during the sale is replaced only then.
		if (Biblioteca.verifica(this.logo).isPresent()) {
		    this.logo.setIcon(this.logo_principal);
		}
		
		this.changeLabelFromStatusMode(StatusModePDV.CAIXA_LIVRE);
		
	}


	/**
	 * Shows the product's stored picture in the logo area, or the default logo when it has none.
	 * This runs only without the hotel module and when the logo label exists. A read error is only
	 * printed.
	 */
	public void setImagemProduto(final CodigoBarras codigoBarras) {

		if (!enableModuloHoteleiro && Biblioteca.verifica(this.logo).isPresent()) {
			
			final ProdutoImagem pImg = this.piDAO.getImagemPorIDProduto(codigoBarras.getProduto().getCodigo());
			
	        if (pImg != null && pImg.getImagem() != null) {
	        	
	        	final InputStream input = new ByteArrayInputStream(pImg.getImagem());
	        	
	        	try {
					final BufferedImage imagem = ImageIO.read(input);
					this.logo.setIcon(new ImageIcon(imagem));
				} catch (IOException ex) {
					System.out.println("Erro: " + ex);
				} 
	        	
	        } else {
	            this.logo.setIcon(this.logo_principal);
	        }
			
		}
	
	}
	
	
	/**
	 * A room launch builds an order item through the helper; plain till and check-out add an
	 * invoice item; any other mode ignores the code.
	 */
	public void setItemVenda(final CodigoBarras codigoBarras) {

		if (StatusModePDV.RESERVA_PRODUTOS == this.statusMode) {
			this.pdvHoteleiroHelper.setItemPedidoVenda(this, codigoBarras);
			
		} else if (StatusModePDV.CAIXA_LIVRE == this.statusMode || StatusModePDV.CHECK_OUT == this.statusMode) {
			this.setItemVendaPDVLivre(codigoBarras);
		}
	}



    /**
     * Rejects unknown and inactive products and stock shortfalls, reading the quantity from the
     * input field. preco is the product price as it stands; a "/" entry has already replaced it in
     * valorProduto. Quantity is typed quantity times the barcode multiplier, and the total is
     * quantity times preco at two decimals. The item is shown, saved, read back for its id and
     * added to the total.
     */
    public void setItemVendaPDVLivre(CodigoBarras codigoBarras) {
        if (codigoBarras == null) {
            BibliotecaComponents.alert(PDV.this, "Codigo de barras não cadastrado");
            return;
        }

        if (!"A".equals(codigoBarras.getProduto().getSituacao())) { //SE O PRODUTO ESTIVER INATIVO
            BibliotecaComponents.alert(PDV.this, "O produto INATIVO no sistema");
            return;
        }

        //AJUSTA QUANTIDADES DE ITENS A SER ADCIONADOS NO PDV
        BigDecimal quatItens = BibliotecaBigDecimal.stringToBigDecimal(quantidade.getText());
        // Two or more decimals are rounded to three: "1,2345" becomes 1.235, while "2" or "1,5"
        // keep their scale.
        if (quatItens.scale() >= 2) {
            quatItens = quatItens.setScale(3, RoundingMode.HALF_UP);
        }
        //VERIFICA SE O PRODUTO NÃO ESTIVER CONTROLADO PELO ESTOQUE E NÃO POSSUIR SALDO, RETORNA A MENSAGEM
        if (!temSaldoSuficiente(ajusteDAO.getBooleanValue("op.estoque") ? null : codigoBarras.getProduto().getSaldo(), quatItens)) {
            BibliotecaComponents.alert(PDV.this, String.format("O produto %s não possui saldo suficiente!", codigoBarras.getProduto().getCodigo()));
            limparInformeProdutos();
            return;
        }

        setImagemProduto(codigoBarras);

        BigDecimal preco = codigoBarras.getProduto().getPreco_venda(); //PEGA O PREÇO DE VENDA ORIGINAL
        // Weighed units keep their catalogue price. Other units take the value field as the
        // product's new price; validaCodigoBarras filled that field with the same price.
        if (!codigoBarras.getUnidade_medida().contains("KG") && !codigoBarras.getUnidade_medida().contains("MT")) {
            //SE A UNIDADE DE MEDIDA NÃO FOR POR PESO
            //ATRIBUI AO PREÇO DE VENDA O VALOR INFORMADO NO CAMPO
            codigoBarras.getProduto().setPreco_venda(BibliotecaBigDecimal.stringToBigDecimal(valorproduto.getText()));
        }

        valorproduto.setText(BibliotecaBigDecimal.bigDecimalToString(preco));

        //SETA OS VALORES IMPORTANTES A SEREM INSERIDOS NO ITEM
        NFCE_ITEM item = new NFCE_ITEM();
        item.setItem(tabela.getModel().getRowCount() + 1);
        item.setCaixa(numeroCaixa);
        item.setCodigo_produto(codigoBarras.getProduto());
        item.setCodigoBarras(codigoBarras);
        item.setCodigo_cfop(codigoBarras.getProduto().getCfop());
        item.setUsuario_vendedor(usuario);
        item.setUnidade_medida(codigoBarras.getUnidade_medida());
        // The multiplier scales the typed quantity: two scans of a barcode with multiplier "12"
        // record 24 units.
        item.setQuantidade(quatItens.multiply(BibliotecaBigDecimal.stringToBigDecimal(codigoBarras.getMultiplicador())));
        item.setVlr_unitario(preco);
        item.setVlr_unitario_subtotal(BibliotecaBigDecimal.stringToBigDecimal(valorproduto.getText()));
        // Three units at 2,99 give 8,97, and 0,335 at 12,90 gives 4,3215, rounded half up to 4,32.
        BigDecimal total = item.getQuantidade().multiply(preco).setScale(2, RoundingMode.HALF_UP);
        item.setVlr_total(total);
        item.setCancelada("N");
        item.setString_ECF("A");
        item.setUsuario_desconto(usuario);
        item.setVlr_desconto(BibliotecaBigDecimal.getBigDecimalOrZero(item.getVlr_desconto()));
        item.setVlr_acrescimo(BibliotecaBigDecimal.getBigDecimalOrZero(item.getVlr_acrescimo()));
        item.setPreco_custo(codigoBarras.getProduto().getPreco_compra());
        item.setVlr_ajustado(preco);
        item.setNum_serie(serie.getSequencia());
        item.setObservacao("");
        item.setCodigo_turno(turno);
        item.setData_emissao(LocalDateTime.now());
        item.setData_cancelamento(null);
        // Taxes are computed after vlr_total is set because their bases read it.
        completaRegraTributacaoItem(item);
        // The item is tied to the next note id, one above the last stored note, before that note
        // exists.
        item.setCodigo_nfe(nfceDAO.getLastId() + 1);

        itemNFCETableModel.addRow(item);
        nfceItemDAO.inserir(item);
        
        // The item's id is read back from the last insert so later updates, such as cancellation,
        // hit the right row.
        item.setCodigo(nfceItemDAO.getLastId());

        scroll.getViewport().setViewPosition(new Point(0, scroll.getVerticalScrollBar().getMaximum()));

        setTotalVenda(total, SOMAR);

        limparInformeProdutos();  

    }

    /**
     * Switches to product launch for a room. The reservation must be set before the mode change,
     * because the legend reads its room number.
     */
    public void setReservaProduto(Reserva reserva) {
        this.reserva = reserva;
        changeLabelFromStatusMode(StatusModePDV.RESERVA_PRODUTOS);
    }

    /**
     * Stores the mode and relabels the quick-sale tile, the finish tile and the legend. CHECK_OUT
     * and RESERVA_PRODUTOS read reserva, so it must be set first. Check-out uses a smaller font to
     * fit two lines.
     */
    public void changeLabelFromStatusMode(StatusModePDV status) {
        statusMode = status;
        switch (status) {
            case CAIXA_LIVRE:
                labelVendaVista.setText("Venda À Vista");
                labelFinalizarVenda.setText("Finalizar Venda (F3)");
                labelStatusLegenda.setFont(new Font("Arial", Font.BOLD, 36));
                labelStatusLegenda.setText("CAIXA LIVRE");
                break;
            case CHECK_OUT:
                labelVendaVista.setText("Check-Out Rápido");
                labelFinalizarVenda.setText("Finalizar Check-Out (F3)");
                labelStatusLegenda.setFont(new Font("Arial", Font.BOLD, 26));
                labelStatusLegenda.setText(getInfoQuartoFormatado());
                break;
            case RESERVA_PRODUTOS:
                labelVendaVista.setText("Lançar À Vista");
                labelFinalizarVenda.setText("Finalizar Lançamento (F3)");
                labelStatusLegenda.setFont(new Font("Arial", Font.BOLD, 36));
                labelStatusLegenda.setText("(Lançamento) Quarto n°: " + reserva.getCodigo_quarto().getNumero());
                break;
            default:
                labelVendaVista.setText("Venda À Vista");
                labelFinalizarVenda.setText("Finalizar Venda (F3)");
                labelStatusLegenda.setFont(new Font("Arial", Font.BOLD, 36));
                labelStatusLegenda.setText("CAIXA LIVRE");
                break;
        }
    }

    /**
     * HTML label with the room number and the fare formatted as money.
     */
    private String getInfoQuartoFormatado() {
        return "<html><p>Quarto n°: " + reserva.getCodigo_quarto().getNumero() + "</br> Valor da tarifa: "
                + BibliotecaBigDecimal.bigDecimalToString(reserva.getValor_total()) + "</p></html>";
    }

    /**
     * Resets the inputs after each item: empty code, quantity 1 and value 0,00.
     */
    public void limparInformeProdutos() {
        this.codigoproduto.setText("");
        this.quantidade.setText("1");
        this.valorproduto.setText("0,00");

    }

    /**
     * Normal-regime taxes use the item total as base and base times rate divided by 100, rounded
     * half up to two decimals. A total of 50,00 gives ICMS 18 → 9,00, PIS 1,65 → 0,83 and COFINS
     * 7,6 → 3,80. Dividing by 100 always ends, so no scale is needed.
     */
    private void completaImpostoNormal(NFCE_ITEM item) {
        BigDecimal cem = new BigDecimal("100.00");

        item.setCst(item.getCodigo_produto().getCodigo_situacao_tributaria());
        item.setCstSimplesNacional(item.getCodigo_produto().getCodigo_CST_simples_nacional());
        item.setIcms_bc(item.getVlr_total());
        item.setIcms_pred(BigDecimal.ZERO);
        item.setIcms_perc(item.getCodigo_produto().getAliquota_percentual());
        item.setIcms_vlr(item.getIcms_bc().multiply(item.getIcms_perc()).divide(cem).setScale(2, RoundingMode.HALF_UP));
        item.setPis_cst(String.valueOf(item.getCodigo_produto().getCodigo_situacao_pis().getCodigo()));
        item.setPis_bc(item.getVlr_total());
        item.setPis_perc(item.getCodigo_produto().getPis_percentual());
        item.setPis_vlr(item.getPis_bc().multiply(item.getPis_perc()).divide(cem).setScale(2, RoundingMode.HALF_UP));
        item.setCofins_cst(String.valueOf(item.getCodigo_produto().getCodigo_situacao_cofins().getCodigo()));
        item.setCofins_bc(item.getVlr_total());
        item.setCofins_perc(item.getCodigo_produto().getCofins_percentual());
        item.setCofins_vlr(item.getCofins_bc().multiply(item.getCofins_perc()).divide(cem).setScale(2, RoundingMode.HALF_UP));
        item.setCodigo_pedido_venda(0);

        item.setFcp_bc(BigDecimal.ZERO);
        item.setFcp_perc(BigDecimal.ZERO);
        item.setFcp_vlr(BigDecimal.ZERO);

    }

    /**
     * Under the simplified regime no ICMS base or value is computed. The ICMS rate is carried only
     * for CST B, otherwise zero. PIS and COFINS keep the item total as base with zero rate and
     * value.
     */
    private void completaImpostoSimples(NFCE_ITEM item) {
        item.setCst(item.getCodigo_produto().getCodigo_situacao_tributaria());
        item.setCstSimplesNacional(item.getCodigo_produto().getCodigo_CST_simples_nacional());
        item.setIcms_bc(BigDecimal.ZERO);
        item.setIcms_pred(BigDecimal.ZERO);
        item.setIcms_perc(CodigoCSTSimplesNacional.B == item.getCodigo_produto().getCodigo_CST_simples_nacional() ? BibliotecaBigDecimal.getBigDecimalOrZero(item.getCodigo_produto().getAliquota_percentual()) : BigDecimal.ZERO);
        item.setIcms_vlr(BigDecimal.ZERO);
        item.setPis_cst(String.valueOf(item.getCodigo_produto().getCodigo_situacao_pis().getCodigo()));
        item.setPis_bc(item.getVlr_total());
        item.setPis_perc(BigDecimal.ZERO);
        item.setPis_vlr(BigDecimal.ZERO);
        item.setCofins_cst(String.valueOf(item.getCodigo_produto().getCodigo_situacao_cofins().getCodigo()));
        item.setCofins_bc(item.getVlr_total());
        item.setCofins_perc(BigDecimal.ZERO);
        item.setCofins_vlr(BigDecimal.ZERO);
        item.setCodigo_pedido_venda(0);

        item.setFcp_bc(BigDecimal.ZERO);
        item.setFcp_perc(BigDecimal.ZERO);
        item.setFcp_vlr(BigDecimal.ZERO);
    }

    /**
     * Company CRT "1" selects the simplified-regime rules; every other value uses the normal ones.
     */
    private void completaRegraTributacaoItem(NFCE_ITEM item) {
        if (caixa.getCodigo_ponto_venda().getCodigo_empresa().getCrt().equals("1")) {
            completaImpostoSimples(item);
        } else {
            completaImpostoNormal(item);
        }
    }

    /**
     * Any operation other than SOMAR subtracts. The value field goes back to 0,00, and in
     * CHECK_OUT the label is rewritten to include the fare.
     */
    public void setTotalVenda(BigDecimal precoVenda, String operacao) {
        totalVenda = operacao.equals(SOMAR) ? totalVenda.add(precoVenda) : totalVenda.subtract(precoVenda);
        valortotalvenda.setText("R$ " + BibliotecaBigDecimal.bigDecimalToString(totalVenda));
        this.valorproduto.setText("0,00");

        if (StatusModePDV.CHECK_OUT == statusMode) {
            atualizarTotalVendaComTarifa();
        }
    }

    /**
     * Shows the total including the reservation fare, which is just totalVenda when there is no
     * reservation.
     */
    public void atualizarTotalVendaComTarifa() {
        valortotalvenda.setText("R$ " + BibliotecaBigDecimal.bigDecimalToString(getTotalVendaComTarifa()));
        this.valorproduto.setText("0,00");
    }

    
    //ESC VERIFICA O CAIXA ABERTO
    private void setEsc(PDV pdv) {
        JRootPane meurootpane = pdv.getRootPane();
        meurootpane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESCAPE");
        meurootpane.getRootPane().getActionMap().put("ESCAPE", new AbstractAction("ESCAPE") {
            @Override
            public void actionPerformed(ActionEvent e) {
                verificarCaixaAberto();
            }
        });
    }

    //F1 ENCERRA A OPERAÇÃO COMO VENDA RÁPIDA
    private void setF1(PDV pdv) {
        // Same rule as clicking the quick-sale tile: nothing happens unless items plus fare are
        // positive.
        JRootPane meurootpane = pdv.getRootPane();
        meurootpane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "F1");
        meurootpane.getRootPane().getActionMap().put("F1", new AbstractAction("F1") {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (getTotalVendaComTarifa().signum() > 0) {
                    pdv.encerrarOperacao(DINHEIRO, true);
                }
            }
        });
    }

    /**
     * F2 runs the same installment-sale path as the tile.
     */
    private void setF2(PDV pdv) {
        JRootPane meurootpane = pdv.getRootPane();
        meurootpane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "F2");
        meurootpane.getRootPane().getActionMap().put("F2", new AbstractAction("F2") {
            @Override
            public void actionPerformed(ActionEvent e) {
                finalizarCrediario();
            }
        });
    }
    
    //FINALIZA A VENDA
    private void setF3(PDV pdv) {
        // F3 opens the payment dialog through the same rules as the finish tile.
        JRootPane meurootpane = pdv.getRootPane();
        meurootpane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        meurootpane.getRootPane().getActionMap().put("F3", new AbstractAction("F3") {
            @Override
            public void actionPerformed(ActionEvent e) {

                pdv.processarFinalizarVenda();

            }
        });
    }

    /**
     * F4 opens the product search, the same screen as the magnifier outside restaurant mode.
     */
    private void setF4(PDV pdv) {
        JRootPane meurootpane = pdv.getRootPane();
        meurootpane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        meurootpane.getRootPane().getActionMap().put("F4", new AbstractAction("F4") {
            @Override
            public void actionPerformed(ActionEvent e) {
                setPDVPView();
            }
        });
    }

    //CANCELAR ITENS NO CARRINHO
    private void setF5(PDV pdv) {
        // Unlike clicking the link, F5 without permission "3.8" silently does nothing, and it
        // needs at least one row.
        JRootPane meurootpane = pdv.getRootPane();
        meurootpane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        meurootpane.getRootPane().getActionMap().put("F5", new AbstractAction("F5") {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (pdv.tabela.getRowCount() > 0 && Biblioteca.verificaPermissao(usuario.getPermissoes(), "3.8")) {
                    pdv.cancelarItemVenda();
                }
            }
        });
    }

    //PERMITIR ACRÉSCIMO OU DESCONTO NA VENDA
    private void setF6(PDV pdv) {
        // Without permission "3.4" the key does nothing, unlike the link, which opens the
        // permission dialog.
        JRootPane meurootpane = pdv.getRootPane();
        meurootpane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        meurootpane.getRootPane().getActionMap().put("F6", new AbstractAction("F6") {
            @Override
            public void actionPerformed(ActionEvent e) {
                if(!Biblioteca.verificaPermissao(usuario.getPermissoes(), "3.4")){
                    return;
                }
                if (totalVenda.signum() > 0) {
                    new PDVAcrescimoDescontoView(pdv, true).setVisible(true);
                }
            }
        });
    }

    //PERMITIR A CONSULTA DE PRODUTOS
    private void setF7(PDV pdv) {
        JRootPane meurootpane = pdv.getRootPane();
        meurootpane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0), "F7");
        meurootpane.getRootPane().getActionMap().put("F7", new AbstractAction("F7") {
            @Override
            public void actionPerformed(ActionEvent e) {
                new PDVConsultaProdutoView(pdv, true).setVisible(true);
            }
        });
    }

    /**
     * Same permission rule as the closing tile.
     */
    private void setF8(PDV pdv) {
        JRootPane meurootpane = pdv.getRootPane();
        meurootpane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0), "F8");
        meurootpane.getRootPane().getActionMap().put("F8", new AbstractAction("F8") {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (Biblioteca.verificaPermissao(usuario.getPermissoes(), "3.31")) {
                    new PDVFechamentoView(pdv, true).setVisible(true);
                } else {
                    new PDVValidarPermissaoGUI(pdv, 1).setVisible(true);
                }
            }
        });
    }

    //PERMITIR A TELA PARA CADASTRO DE CLIENTE
    private void setF9(PDV pdv) {
        // Opens the customer dialog, the same screen as clicking the customer label.
        JRootPane meurootpane = pdv.getRootPane();
        meurootpane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0), "F9");
        meurootpane.getRootPane().getActionMap().put("F9", new AbstractAction("F9") {
            @Override
            public void actionPerformed(ActionEvent e) {
                new PDVCadastraClienteGUI(pdv).setVisible(true);
            }
        });
    }

    //PERMITIR LANÇAMENTO DE SANGRIA OU SUPRIMENTO
    private void setF10(PDV pdv) {
        // Same permission rule as the withdrawal and deposit tile.
        JRootPane meurootpane = pdv.getRootPane();
        meurootpane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F10, 0), "F10");
        meurootpane.getRootPane().getActionMap().put("F10", new AbstractAction("F10") {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (Biblioteca.verificaPermissao(usuario.getPermissoes(), "3.5")) {
                    new PDVSangriaSuprimentoGUI(pdv, true).setVisible(true);
                } else {
                    new PDVValidarPermissaoGUI(pdv, 3).setVisible(true);
                }
            }
        });
    }
    
    //AO FECHAR A JANELA, VERIFICA O CAIXA ABERTO
    private void eventClose() {
        // Because the frame ignores close requests, this listener decides whether the window
        // closes.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {

                verificarCaixaAberto();
            }
        });
    }

    // SETA UM COMPONENTE PESQUISA NO CAMPO &Codigo Produto
    private void setCompoPesquisa() {

        ImageIcon loupe = new ImageIcon(getClass().getResource("/icons/transparency.png"));

        JLabel lbproduto = new JLabel("Produtos");
        lbproduto.setFont(new Font("Tahoma", Font.PLAIN, 18));
        lbproduto.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

        lupa = new JLabel();
        lupa.setIcon(loupe);
        lupa.setFont(new Font("Tahoma", Font.PLAIN, 18));
        lupa.setText("(F4)");
        lupa.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

        codigoproduto.setLayout(new BorderLayout());
        codigoproduto.add(lupa, BorderLayout.EAST);
        codigoproduto.add(lbproduto, BorderLayout.WEST);

    }

    /**
     * The logo path comes from op.logo and the image is scaled to 480 by 138. An empty path or
     * unreadable file leaves logo_principal null, so the logo label shows no icon.
     */
    private void setLogo() {
        String pathLogo = ajusteDAO.getStringValue("op.logo");
        if (!pathLogo.isEmpty()) {
            try {
                BufferedImage read = ImageIO.read(new File(pathLogo));
                BufferedImage resizeImage = ImageUtils.resizeImage(read, 480, 138);
                logo_principal = new ImageIcon(resizeImage);

            } catch (IOException ex) {
                logger.info("Erro ao carregar logo: " + ex);
            }
        }
    }

    public ArrayList<FormaPagamento> getFormaPagamentos() {
        return formaPagamentos;
    }

    public ArrayList<FormaPagamento> getFormaPagamentosHoteleiro() {
        return formaPagamentosHoteleiro;
    }

    public UtilsDAO getUtilsDAO() {
        return uDAO;
    }

    public SimpleDateFormat getSdf() {
        return sdf;
    }

    public TurnoDAO getTurnoDAO() {
        return turnoDAO;
    }

    public MovimentoCaixaDAO getMovimentoCaixaDAO() {
        return movimentoCaixaDAO;
    }

    public FinalizadorOperacaoPDVDAO getFinalizadorOperacaoDAO() {
        return finalizadorOperacaoDAO;
    }

    public Turno getTurno() {
        return turno;
    }

    /**
     * Point of sale of the current till; company, contingency flag and identification limit are
     * all read through it.
     */
    public PontoVenda getPv() {

        return caixa.getCodigo_ponto_venda();

    }

    public NFCeItemDAO getNfceItemDAO() {
        return nfceItemDAO;
    }

    public ItemNFCeTableModel getItemNFCETableModel() {
        return itemNFCETableModel;
    }

    public ClienteDAO getClienteDAO() {
        return clienteDAO;
    }

    public Caixa getCaixa() {
        return caixa;
    }

    public void setCaixa(Caixa caixa) {
        this.caixa = caixa;
    }

    /**
     * Only stores the reservation; unlike setReservaProduto it neither changes the mode nor
     * repaints labels.
     */
    public void setReserva(Reserva reserva) {
        this.reserva = reserva;
    }

    public TipoPagamentoDAO getTipoPagamentoDAO() {
        return tipoPagamentoDAO;
    }

    public FechamentoDAO getFechamentoDAO() {
        return fechamentoDAO;
    }

    public JSONObject getConfigJson() {
        return configJson;
    }

    public void setUsuario(Usuario usuario) {
        this.usuario = usuario;
    }

    public TEFController getTefController() {
        return tefController;
    }

    public JTable getTabela() {
        return tabela;
    }

    public WebServiceDFe getWsDFe() {
        return wsDFe;
    }

    public List<Ibpt> getListaIbpt() {
        return listaIbpt;
    }

    /**
     * With rows on screen, leaving means cancelling the sale, which needs permission "3.3". With
     * no rows the operator confirms exit.
     */
    private void verificarCaixaAberto() {
        if (tabela.getRowCount() > 0) {
            if (Biblioteca.verificaPermissao(usuario.getPermissoes(), "3.3")) {
                cancelarVenda();
                codigoproduto.requestFocus();
            } else {
                new PDVValidarPermissaoGUI(this, 0).setVisible(true);
            }
        } else {
            int resposta = JOptionPane.showConfirmDialog(null, "Deseja realmente sair do caixa?", "Alerta", JOptionPane.YES_NO_OPTION);
            // Closing the dialog returns -1 and keeps the till open.
            if (resposta == JOptionPane.YES_OPTION) {
                instance = null;
                System.exit(0);
            }
        }
    }
       
    public NFCeDAO getNfceDAO() {
        return nfceDAO;
    }

    public SerieDAO getSerieDAO() {
        return serieDAO;
    }

    public void setNumeracao(String numeracao) {
        this.numeracao.setText(numeracao);
    }

    /**
     * A null balance means stock is not enforced and always passes. Otherwise the balance must be
     * positive and not smaller than the quantity: balance 5 allows 5 and refuses 5,001, and a zero
     * or negative balance refuses everything.
     */
    public boolean temSaldoSuficiente(BigDecimal saldo, BigDecimal itens) {
       
        if (saldo == null) {
            return true;
        }

        if (saldo.signum() > 0 && itens.compareTo(saldo) != 1) {
            return true;
        }

        return false;
       
    }

    /**
     * Rebuilds all three totals from the live items, so stale running sums are discarded. The
     * total label includes the fare only in CHECK_OUT.
     */
    public void recalculaValores() {

        totalVenda = BigDecimal.ZERO;
        totalVendaDesconto = BigDecimal.ZERO;
        totalVendaAcrescimo = BigDecimal.ZERO;

        itemNFCETableModel.getListItemsNoCancel().forEach(t -> {
            totalVenda = totalVenda.add(t.getVlr_total());
            totalVendaDesconto = totalVendaDesconto.add(t.getVlr_desconto());
            totalVendaAcrescimo = totalVendaAcrescimo.add(t.getVlr_acrescimo());
        });

        valortotalvenda.setText("R$ " + BibliotecaBigDecimal.bigDecimalToString(StatusModePDV.CHECK_OUT == statusMode ? getTotalVendaComTarifa() : totalVenda));
        descontoVenda.setText(BibliotecaBigDecimal.bigDecimalToString(totalVendaDesconto));
        acrescimoVenda.setText(BibliotecaBigDecimal.bigDecimalToString(totalVendaAcrescimo));

    }

    public void setSerie(Serie serie) {
        this.serie = serie;
    }

    /**
     * Shows the default logo once modules are set up; it does nothing when a module panel replaced
     * the logo label.
     */
    private void initLogo() {

        if (Biblioteca.verifica(logo).isPresent()) {
            logo.setIcon(logo_principal);
        }

    }

    /**
     * Turns a reservation into a temporary product with code 3001, a "room number - room type"
     * description and unit UN.
     */
    private Produto converterReservaToProduto(Reserva reserva) {

        Produto produto = new Produto();
        produto.setCodigo(3001);
        produto.setDescricao(reserva.getCodigo_quarto().getNumero() + " - " + reserva.getCodigo_quarto().getTipoQuarto().getDescricao());
        produto.setUnidade(new UnidadeMedida("UN", 1, "UNIDADE"));

        return produto;

    }

    /**
     * Writes the processed NFC-e XML to a monthly folder under the working directory, named after
     * the access key. It runs on its own thread started by transmitirXMLWS.
     */
    class SalvaArquivoNFCE implements Runnable {

        private final String retorno;
        private final String chave;

        public SalvaArquivoNFCE(String retorno, String chave) {
            this.retorno = retorno;
            this.chave = chave;
        }

        @Override
        public void run() {

            try {

                // The folder name adds month and year, so each month's authorized files are kept
                // apart.
                String path = System.getProperty("user.dir") + Constant.PATH_DOCUMENT_AUTORIZADO_NFCE + simple_date_format.format(Calendar.getInstance().getTime());
                File file = new File(path);

                if (!file.exists()) {
                    file.mkdirs();
                }

                File fileXml = new File(path + "/" + chave + ".xml");
                // createNewFile returns false for an existing file, and FileWriter then truncates
                // it, so saving the same key again overwrites the earlier XML.
                fileXml.createNewFile();

                try (FileWriter writeFile = new FileWriter(fileXml.toString())) {
                    writeFile.write(retorno);
                }

            } catch (IOException ex) {
                ErrorController.getViewError(ex, "Erro ao salvar NFCe", "", null).setVisible(true);
            }

        }
    }

    public CodigoBarrasDAO getCodigoBarrasDAO() {
        return codigoBarrasDAO;
    }

    public ProdutoEstoqueDAO getProdutoEstoqueDAO() {
        return produtoEstoqueDAO;
    }

    public Empresa getEmpresaPrincipal() {
        return empresaPrincipal;
    }

    public boolean isEnableModuloFiscal() {
        return enableModuloFiscal;
    }

    /**
     * Hotel DAOs exist only with the hotel module on; their getters return null otherwise.
     */
    private void initComponentsDAOHoteleiro() {

        if (enableModuloHoteleiro) {

            quartoDAO = new QuartoDAO();
            tipoQuartoDAO = new TipoQuartoDAO();
            statusDisponibilidadeDAO = new StatusDisponibilidadeDAO();
            transacaoDAO = new TransacaoDAO();
            checkOutDAO = new CheckOutDAO();
            reservaDAO = new ReservaDAO();
            reservaLancamentoDAO = new ReservaLancamentoDAO();

        }

    }

    private void initComponentsDAOChefe() {

        if (enableModuloChefe) {

            mesaDAO = new MesaDAO();

        }

    }

    /**
     * The "GRADE" setting shows all rooms grouped by type. Otherwise one tile is drawn per room
     * type and the table starts with the first type's rooms. With no room types the area is left
     * empty.
     */
    private void initModuloHoleteiro(PDV pdv) {

        visualizacaoQuartos = ajusteDAO.getStringValue("op.visualizacao.quartos");

        if ("GRADE".equals(visualizacaoQuartos)) {

            carregarPainelGrade(pdv);

        } else {

            List<TipoQuarto> tiposQuarto = tipoQuartoDAO.listar();

            if (!tiposQuarto.isEmpty()) {

                GridLayout gridLayout = new GridLayout(1, 1);
                carregarPainelTipoQuarto(pdv, tiposQuarto, gridLayout);
                carregarTabelaQuartos(tiposQuarto.get(0));

            }

        }

    }

    private void initModuloChefe(PDV pdv) {

        carregarPainelGradeChefe(pdv);

    }

    /**
     * Replaces the module area with a table-number filter above a scrollable table grid. The grid
     * receives this window, the filter field and the table list before initComponents is called on
     * it.
     */
    private void carregarPainelGradeChefe(PDV pdv) {

        painelModulo.removeAll();

        JTextField textFieldFiltro = new JTextFieldHint(new JTextField(), null, "Número da mesa");
        textFieldFiltro.setFont(new Font("Tahoma", Font.PLAIN, 24));
        textFieldFiltro.setForeground(new Color(0, 204, 204));
        textFieldFiltro.setHorizontalAlignment(SwingConstants.CENTER);
        textFieldFiltro.setMinimumSize(new Dimension(120, 35));
        textFieldFiltro.setPreferredSize(new Dimension(120, 35));

        GerenciamentoMesas gerenciamentoMesas = new GerenciamentoMesas();
        gerenciamentoMesas.setPdv(pdv);
        gerenciamentoMesas.setTextFieldFiltro(textFieldFiltro);
        gerenciamentoMesas.setMesas(mesaDAO.listar());
        gerenciamentoMesas.initComponents();

        JScrollPane scrollPane = new JScrollPane(gerenciamentoMesas);
        // A 16-pixel scroll step keeps wheel scrolling usable; the default step moves only a pixel
        // or so.
        scrollPane.getVerticalScrollBar().setUnitIncrement(16);

        GroupLayout customLayout = new GroupLayout(painelModulo);

        painelModulo.setLayout(customLayout);

        customLayout.setHorizontalGroup(customLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(textFieldFiltro, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 0, Short.MAX_VALUE)
        );

        customLayout.setVerticalGroup(customLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(customLayout.createSequentialGroup()
                        .addGap(0, 0, 0)
                        .addComponent(textFieldFiltro)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(scrollPane)
                        .addContainerGap(0, Short.MAX_VALUE)));

    }

    /**
     * The TreeMap orders room types by code, so the grid shows types in code order whatever order
     * the DAO map has. gerenciamentoQuartos is kept so carregarTabelaQuartos can redraw it.
     */
    private void carregarPainelGrade(PDV pdv) {

        painelModulo.removeAll();

        JTextField textFieldFiltro = new JTextFieldHint(new JTextField(), null, "Número do quarto ou tipo do quarto");
        textFieldFiltro.setFont(new Font("Tahoma", Font.PLAIN, 24));
        textFieldFiltro.setForeground(new Color(0, 204, 204));
        textFieldFiltro.setHorizontalAlignment(SwingConstants.CENTER);
        textFieldFiltro.setMinimumSize(new Dimension(120, 35));
        textFieldFiltro.setPreferredSize(new Dimension(120, 35));

        gerenciamentoQuartos = new GerenciamentoQuartos();
        gerenciamentoQuartos.setPdv(pdv);
        gerenciamentoQuartos.setTextFieldFiltro(textFieldFiltro);

        Map<TipoQuarto, List<Quarto>> tipoQuartoOrdenados = new TreeMap<>(Comparator.comparingInt(TipoQuarto::getCodigo));
        tipoQuartoOrdenados.putAll(tipoQuartoDAO.listarQuartoPorTipo());
        gerenciamentoQuartos.setQuartosPorTipo(tipoQuartoOrdenados);
        gerenciamentoQuartos.initComponents();

        JScrollPane scrollPane = new JScrollPane(gerenciamentoQuartos);
        scrollPane.getVerticalScrollBar().setUnitIncrement(16);

        GroupLayout customLayout = new GroupLayout(painelModulo);

        painelModulo.setLayout(customLayout);

        customLayout.setHorizontalGroup(customLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(textFieldFiltro, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 0, Short.MAX_VALUE)
        );

        customLayout.setVerticalGroup(customLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(customLayout.createSequentialGroup()
                        .addGap(0, 0, 0)
                        .addComponent(textFieldFiltro)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(scrollPane)
                        .addContainerGap(0, Short.MAX_VALUE)));

    }

    /**
     * Each type gets a tile coloured by whether it has free rooms, checked once while building.
     * Later changes in availability show only after the tiles are rebuilt. A tile without free
     * rooms reports an error on click instead of loading its rooms.
     */
    private void carregarPainelTipoQuarto(PDV pdv, List<TipoQuarto> tiposQuarto, GridLayout gridLayout) {

        Color indisponivel = new Color(215, 68, 62);

        for (TipoQuarto tipoQuarto : tiposQuarto) {

            boolean isQuartosDisponiveis = quartoDAO.verificarQuartosDisponiveisPorTipoQuarto(tipoQuarto.getCodigo());

            JPanel panelQuarto = new JPanel();
            panelQuarto.setLayout(gridLayout);
            panelQuarto.setBackground(isQuartosDisponiveis ? getCorPrincipal() : indisponivel);
            panelQuarto.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204), 2));

            String descricao = "<html><style>div {color: white; text-align: center}</style><div>" + tipoQuarto.getNome() + "</div></html>";
            JLabel nameLabel = new JLabel(descricao);

            nameLabel.setFont(new Font("Tahoma", Font.BOLD, 14));
            nameLabel.setHorizontalAlignment(SwingConstants.CENTER);
            nameLabel.setVerticalAlignment(SwingConstants.CENTER);

            panelQuarto.add(nameLabel);

            panelQuarto.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent evt) {

                    if (!isQuartosDisponiveis) {

                        BibliotecaComponents.error(pdv, "Não há quartos cadastrados");

                    } else {

                        carregarTabelaQuartos(tipoQuarto);

                    }

                }
            });

            painelTipoQuarto.add(panelQuarto);

        }

    }

    /**
     * In grid mode the argument is not used: every type is queried again and the grid redrawn.
     * Otherwise the legend shows the type name, the table model is refilled with that type's
     * rooms, and column 0 gets the status renderer.
     */
    public void carregarTabelaQuartos(TipoQuarto tipoQuarto) {

        if ("GRADE".equals(visualizacaoQuartos)) {

            Map<TipoQuarto, List<Quarto>> tipoQuartoOrdenados = new TreeMap<>(Comparator.comparingInt(TipoQuarto::getCodigo));
            tipoQuartoOrdenados.putAll(tipoQuartoDAO.listarQuartoPorTipo());
            gerenciamentoQuartos.exibirQuartos(tipoQuartoOrdenados);

        } else {

            labelStatusLegenda.setText(tipoQuarto.getNome());
            quartoTableModel.addList(quartoDAO.listarPorTipoQuarto(tipoQuarto.getCodigo()));
            tabelaQuartos.setModel(quartoTableModel);
            tabelaQuartos.getColumnModel().getColumn(0).setCellRenderer(new StatusCellRenderer());

        }

    }

    public AjusteDAO getAjusteDAO() {
        return ajusteDAO;
    }

    public ReservaDAO getReservaDAO() {
        return reservaDAO;
    }

    public PedidoVendaDAO getPedidoVendaDAO() {
        return pedidoVendaDAO;
    }

    public ItemPedidoVendaDAO getItemPedidoVendaDAO() {
        return itemPedidoVendaDAO;
    }

    public StatusModePDV getStatusMode() {
        return statusMode;
    }

    public JTextField getQuantidade() {
        return quantidade;
    }

    public JTextField getValorproduto() {
        return valorproduto;
    }

    public JTable getTabelaQuartos() {
        return tabelaQuartos;
    }

    public JLabel getNumeracao() {
        return numeracao;
    }

    public Serie getSerie() {
        return serie;
    }

    public JScrollPane getScroll() {
        return scroll;
    }

    /**
     * Only stores the value; the caller must also update the descontoVenda label, which is
     * available through getDescontoVenda.
     */
    public void setTotalVendaDesconto(BigDecimal totalVendaDesconto) {
        this.totalVendaDesconto = totalVendaDesconto;
    }

    public void setTotalVendaAcrescimo(BigDecimal totalVendaAcrescimo) {
        this.totalVendaAcrescimo = totalVendaAcrescimo;
    }

    public JLabel getDescontoVenda() {
        return descontoVenda;
    }

    public JLabel getAcrescimoVenda() {
        return acrescimoVenda;
    }

    public Reserva getReserva() {
        return reserva;
    }

    public TransacaoDAO getTransacaoDAO() {
        return transacaoDAO;
    }

    public CheckOutDAO getCheckOutDAO() {
        return checkOutDAO;
    }

    public QuartoDAO getQuartoDAO() {
        return quartoDAO;
    }

    public PDVHoteleiroHelper getPdvHoteleiroHelper() {
        return pdvHoteleiroHelper;
    }

    public SubLicenca getLicencaFinanceiro() {
        return licencaFinanceiro;
    }

    public boolean isEnableModuloHoteleiro() {
        return enableModuloHoteleiro;
    }
}
