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

/**
 * Main point-of-sale window. It holds the DAOs, the module flags, the running sale totals and the
 * Swing components that the rest of the class works on.
 */
public class PDV extends JFrame {

    private static Logger logger = LogManager.getLogger(PDV.class);
    
    /**
     * Single-letter status codes. They are public so other classes can compare against the same
     * strings instead of repeating the literals.
     */
    public static final String INDEFINIDO = "X";
    public static final String APROVADO = "A";
    public static final String CANCELADO = "C";
    public static final String PENDENTE = "P";
    private static final String SOMAR = "+";
    private static final int PIX = 17;
    private static final int DINHEIRO = 1;
    private static final int CREDITO = 3;
    private static final int DEBITO = 4;
    private static final int CREDIARIO = 5;

    /**
     * Stays null until some other code assigns it; the constructor below does not set it.
     */
    public static PDV instance = null;

    private StatusModePDV statusMode;
    
    private boolean enableModuloFiscal;
    private boolean enableModuloHoteleiro;
    private boolean enableModuloChefe;
    private PDVHoteleiroHelper pdvHoteleiroHelper;
    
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
    private BigDecimal totalVenda;
    private BigDecimal totalVendaTrib;
    private BigDecimal totalVendaDesconto;
    private BigDecimal totalVendaAcrescimo;
    private JLabel lupa;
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
    private ArrayList<FormaPagamento> formaPagamentos;
    private ArrayList<FormaPagamento> formaPagamentosHoteleiro;
    private List<Ibpt> listaIbpt;
    private List<Transacao> transcaoesQuarto;
    private UtilsDAO uDAO;
    /**
     * SimpleDateFormat keeps mutable state, so each of these formatters must be used from one
     * thread at a time, normally the event dispatch thread.
     */
    private SimpleDateFormat sdf;
    private SimpleDateFormat simple_date_format;
    private Turno turno;
    private Caixa caixa;
    private Empresa empresaPrincipal;
    private SerieDAO serieDAO;
    private Serie serie;
    private FechamentoDAO fechamentoDAO;
    private Random rand;
    private JSONObject configJson;
    private TEFController tefController;
    private ControllerDatasource controller;
    private ProdutoImagemDAO piDAO;
    private ImageIcon logo_principal;
    private WebServiceDFe wsDFe;
    private Ini ini;
    private List<Integer> codigosBarras;
    private JLabel logo;
    private TipoQuartoDAO tipoQuartoDAO;
    private StatusDisponibilidadeDAO statusDisponibilidadeDAO;
    private QuartoDAO quartoDAO;
    private TransacaoDAO transacaoDAO;
    private CheckOutDAO checkOutDAO;
    private ReservaDAO reservaDAO;
    private MesaDAO mesaDAO;
    private Reserva reserva;
    private QuartoTableModel quartoTableModel;
    private Licenca licenca;
    private JPopupMenu popupOperacoesHoteleiro;
    private JPopupMenu popupOperacoesChefe;
    private GerenciamentoQuartos gerenciamentoQuartos;
    private String visualizacaoQuartos;
    private ReservaLancamentoDAO reservaLancamentoDAO;
    private SubLicenca licencaFinanceiro;
    private JLabel acrescimoVenda;
    private JLabel cancelar_itens;
    private JPanel cancelaroperacao;
    private JLabel codigoCaixa;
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
    private JLabel labeldesconto1;
    private JLabel lbCertificado;
    private JPanel listagemProdutos;
    private JPanel movimentocaixa;
    private JLabel nomeCliente;
    private JLabel nomeusuario;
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
    private JLabel valortotalvenda;
    private JPanel vendarapida;
    
    /**
     * The order of these calls matters. The user is stored only after init() and before
     * initComponents(), so the three calls before it cannot read the argument through this field,
     * while initComponents() and setResources() can. Moving the assignment changes what each of
     * them sees.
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
     * Entry point that opens the window for one fixed user, loaded by the code "2".
     */
    public static void main(String[] args) throws Exception {       
        // The look and feel is set before any component is created so every component uses it. If
        // this class is not present in the running JDK, the call throws, and main ends before a
        // window opens.
        UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        // Swing components must be created on the event dispatch thread, so the lookup and the
        // window construction are queued there.
        java.awt.EventQueue.invokeLater(() -> {
            UsuarioDAO usuarioDAO = new UsuarioDAO();        
            // If this lookup returns null, the next line throws a NullPointerException on the
            // event dispatch thread and no window is shown.
            Usuario usuario = usuarioDAO.get("2");            
            // Permissions are loaded separately and attached before the window is built, because
            // the constructor passes this user to initComponents() and setResources().
            usuario.setPermissoes(usuarioDAO.getPermissoes(usuario.getCodigo()));
            PDV pdv = new PDV(usuario);
            pdv.setVisible(true);
        });
    }
}
