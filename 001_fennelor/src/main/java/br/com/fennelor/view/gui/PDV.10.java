package br.com.fennelor.view.gui;
import br.com.chefe.infra.dao.MesaDAO;
import br.com.chefe.view.components.GerenciamentoMesas;
import br.com.hoteleiro.infra.beans.Quarto;
import br.com.hoteleiro.infra.beans.Reserva;
import br.com.hoteleiro.infra.beans.TipoQuarto;
import br.com.hoteleiro.infra.dao.CheckOutDAO;
import br.com.hoteleiro.infra.dao.QuartoDAO;
import br.com.hoteleiro.infra.dao.ReservaDAO;
import br.com.hoteleiro.infra.dao.ReservaLancamentoDAO;
import br.com.hoteleiro.infra.dao.StatusDisponibilidadeDAO;
import br.com.hoteleiro.infra.dao.TipoQuartoDAO;
import br.com.hoteleiro.infra.dao.TransacaoDAO;
import br.com.hoteleiro.infra.helper.PDVHoteleiroHelper;
import br.com.hoteleiro.infra.renderers.StatusCellRenderer;
import br.com.hoteleiro.infra.tablemodel.QuartoTableModel;
import br.com.hoteleiro.view.ui.GerenciamentoQuartos;
import br.com.fennelor.classes.beans.Caixa;
import br.com.fennelor.classes.beans.Empresa;
import br.com.fennelor.classes.beans.Ibpt;
import br.com.fennelor.classes.beans.PontoVenda;
import br.com.fennelor.classes.beans.Produto;
import br.com.fennelor.classes.beans.Serie;
import br.com.fennelor.classes.beans.UnidadeMedida;
import br.com.fennelor.classes.beans.Usuario;
import br.com.fennelor.classes.beans.enums.StatusModePDV;
import br.com.fennelor.classes.biblioteca.Biblioteca;
import br.com.fennelor.classes.biblioteca.BibliotecaBigDecimal;
import br.com.fennelor.classes.biblioteca.BibliotecaComponents;
import br.com.fennelor.classes.dao.AjusteDAO;
import br.com.fennelor.classes.dao.ClienteDAO;
import br.com.fennelor.classes.dao.CodigoBarrasDAO;
import br.com.fennelor.classes.dao.FechamentoDAO;
import br.com.fennelor.classes.dao.ItemPedidoVendaDAO;
import br.com.fennelor.classes.dao.NFCeDAO;
import br.com.fennelor.classes.dao.NFCeItemDAO;
import br.com.fennelor.classes.dao.PedidoVendaDAO;
import br.com.fennelor.classes.dao.ProdutoEstoqueDAO;
import br.com.fennelor.classes.dao.SerieDAO;
import br.com.fennelor.classes.dao.TipoPagamentoDAO;
import br.com.fennelor.classes.error.ErrorController;
import br.com.fennelor.classes.tablemodel.ItemNFCeTableModel;
import br.com.fennelor.classes.utils.JTextFieldHint;
import br.com.selvitec.util.WebServiceDFe;
import br.com.ixtarex.classes.licenca.SubLicenca;
import br.com.tef.main.TEFController;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import org.json.JSONObject;

public class PDV extends JFrame {

    public static PDV instance = null;

    private StatusModePDV statusMode; 

    /*Variaveis de controle de modulos*/
    private boolean enableModuloFiscal; 
    private boolean enableModuloHoteleiro;
    private boolean enableModuloChefe;
    

    private PDVHoteleiroHelper pdvHoteleiroHelper;

    private Usuario usuario;
    private AjusteDAO ajusteDAO;
    private TipoPagamentoDAO tipoPagamentoDAO;
    private CodigoBarrasDAO codigoBarrasDAO;
    private ProdutoEstoqueDAO produtoEstoqueDAO;
    private ClienteDAO clienteDAO;
    private BigDecimal totalVenda,totalVendaDesconto,totalVendaAcrescimo;
    private ItemNFCeTableModel itemNFCETableModel;
    private NFCeItemDAO nfceItemDAO;
    private NFCeDAO nfceDAO;
    private PedidoVendaDAO pedidoVendaDAO;
    private ItemPedidoVendaDAO itemPedidoVendaDAO;
    private List<Ibpt> listaIbpt;
    private SimpleDateFormat simple_date_format;
    private Caixa caixa;
    private Empresa empresaPrincipal;
    private SerieDAO serieDAO;
    private Serie serie;
    private FechamentoDAO fechamentoDAO;
    private JSONObject configJson;
    private TEFController tefController;
    private ImageIcon logo_principal;
    private WebServiceDFe wsDFe;
    private JLabel logo;

    /*Objetos relacionados ao modulo hoteleiro*/
    private TipoQuartoDAO tipoQuartoDAO;
    private StatusDisponibilidadeDAO statusDisponibilidadeDAO;
    private QuartoDAO quartoDAO;
    private TransacaoDAO transacaoDAO;
    private CheckOutDAO checkOutDAO;
    private ReservaDAO reservaDAO;

    /*Objetos relacionados ao modulo chefe*/
    private MesaDAO mesaDAO;

    /*Armazena a reserva atual*/
    private Reserva reserva;

    private QuartoTableModel quartoTableModel;
    private GerenciamentoQuartos gerenciamentoQuartos;
    private String visualizacaoQuartos;

    private ReservaLancamentoDAO reservaLancamentoDAO;
    private SubLicenca licencaFinanceiro;

    private JLabel acrescimoVenda;
    private JTextField codigoproduto;
    private JLabel descontoVenda;
    private JLabel labelStatusLegenda;
    private JLabel numeracao;
    private JPanel painelModulo;
    private JPanel painelTipoQuarto;
    private JTextField quantidade;
    private JScrollPane scroll;
    private JTable tabela;
    private JTable tabelaQuartos;
    private JTextField valorproduto;
    private JLabel valortotalvenda;

    public PontoVenda getPv() {

        // Throws if no caixa has been set.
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
     * If the sale has items, leaving first requires cancelling it: directly under permission
     * "3.3", or otherwise through the permission dialog. With an empty sale it asks for
     * confirmation and ends the whole process, not just this window.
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
            // 0 is JOptionPane.YES_OPTION. Closing the dialog returns -1 and keeps the till open.
            if (resposta == 0) {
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
     * Returns true when the balance is unknown (null), or when it is positive and covers the
     * requested quantity. Returns false when the balance is zero or negative, or when the quantity
     * exceeds it. With saldo 5, itens 5 gives true and itens 6 gives false. With saldo 0, even
     * itens 0 gives false.
     */
    public boolean isEstoqueNegativo(BigDecimal saldo, BigDecimal itens) {
       
        if (saldo == null) {
            return true;
        }

        // BigDecimal.compareTo returns only -1, 0 or 1 and ignores scale, so "!= 1" means itens <=
        // saldo, and 5.00 counts as equal to 5. A null itens with a positive saldo throws here.
        if (saldo.signum() > 0 && itens.compareTo(saldo) != 1) {
            return true;
        }

        return false;
       
    }

    /**
     * Totals are rebuilt from scratch on every call, so values passed earlier to
     * setTotalVendaDesconto or setTotalVendaAcrescimo are overwritten. Cancelled items are left
     * out. An empty sale shows zero in all three labels.
     */
    public void recalculaValores() {

        totalVenda = BigDecimal.ZERO;
        totalVendaDesconto = BigDecimal.ZERO;
        totalVendaAcrescimo = BigDecimal.ZERO;

        // The sums are fields because the lambda cannot reassign local variables. Items of 10.00
        // and 5.50, with 1.00 discount on the first, give total 15.50 and discount 1.00.
        itemNFCETableModel.getListItemsNoCancel().forEach(t -> {
            totalVenda = totalVenda.add(t.getVlr_total());
            totalVendaDesconto = totalVendaDesconto.add(t.getVlr_desconto());
            totalVendaAcrescimo = totalVendaAcrescimo.add(t.getVlr_acrescimo());
        });

        valortotalvenda.setText(BibliotecaBigDecimal.bigDecimalToString(totalVenda));
        descontoVenda.setText(BibliotecaBigDecimal.bigDecimalToString(totalVendaDesconto));
        acrescimoVenda.setText(BibliotecaBigDecimal.bigDecimalToString(totalVendaAcrescimo));

    }

    public void setSerie(Serie serie) {
        this.serie = serie;
    }

    private void initLogo() {

        if (Biblioteca.verifica(logo).isPresent()) {
            logo.setIcon(logo_principal);
        }

    }

    private Produto converterReservaToProduto(Reserva reserva) {

        Produto produto = new Produto();
        // Every reservation maps to the same product code, and only the description tells rooms
        // apart. The reservation must have its room and the room's type set, or this throws.
        produto.setCodigo(3001);
        produto.setDescricao(reserva.getCodigo_quarto().getNumero() + " - " + reserva.getCodigo_quarto().getTipoQuarto().getDescricao());
        produto.setUnidade(new UnidadeMedida("UN", 1, "UNIDADE"));

        return produto;

    }

    /**
     * Writes the returned XML to a folder under the working directory, named by the current date
     * in simple_date_format, with one file per chave.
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

                String path = System.getProperty("user.dir") + "/nfce/documentos/AUTORIZADO/" + simple_date_format.format(Calendar.getInstance().getTime());
                File file = new File(path);

                if (!file.exists()) {
                    // mkdirs also creates missing parent folders, so the first save under a new
                    // date builds the whole path.
                    file.mkdirs();
                }

                File fileXml = new File(path + "/" + chave + ".xml");
                // createNewFile does nothing when the file already exists. FileWriter then
                // truncates it, so saving the same chave again replaces the earlier content.
                // FileWriter uses the platform default charset.
                fileXml.createNewFile();

                try (FileWriter writeFile = new FileWriter(fileXml.toString())) {
                    writeFile.write(retorno);
                }

            } catch (IOException ex) {
                // A failure is shown in an error window and not rethrown, so whoever runs this
                // task is not told the file was not written.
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

    private void initComponentsDAOHoteleiro() {

        // The hotel DAOs exist only when the module is enabled. Otherwise their getters return
        // null.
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

        // The table DAO follows the same rule, and carregarPainelGradeChefe needs it to be set.
        if (enableModuloChefe) {

            mesaDAO = new MesaDAO();

        }

    }

    private void initModuloHoleteiro(PDV pdv) {

        visualizacaoQuartos = ajusteDAO.getStringValue("op.visualizacao.quartos");

        // The stored option "GRADE" selects the searchable grid. Any other value, including null,
        // selects one tile per room type with a room table.
        if ("GRADE".equals(visualizacaoQuartos)) {

            carregarPainelGrade(pdv);

        } else {

            List<TipoQuarto> tiposQuarto = tipoQuartoDAO.listar();

            // With no room types, no tiles are built and no table is loaded.
            if (!tiposQuarto.isEmpty()) {

                GridLayout gridLayout = new GridLayout(1, 1);
                carregarPainelTipoQuarto(pdv, tiposQuarto, gridLayout);
                // The first type in the list is the one shown at start.
                carregarTabelaQuartos(tiposQuarto.get(0));

            }

        }

    }

    private void initModuloChefe(PDV pdv) {

        carregarPainelGradeChefe(pdv);

    }

    private void carregarPainelGradeChefe(PDV pdv) {

        // Clearing first stops repeated loads from stacking components in the shared panel.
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
        // Scrolls 16 pixels per arrow step or wheel notch.
        scrollPane.getVerticalScrollBar().setUnitIncrement(16);

        GroupLayout customLayout = new GroupLayout(painelModulo);

        painelModulo.setLayout(customLayout);

        customLayout.setHorizontalGroup(customLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(textFieldFiltro, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 0, Short.MAX_VALUE)
        );

        // The filter field sits at the top at its preferred height, and the list fills the rest.
        // Both stretch to the panel width.
        customLayout.setVerticalGroup(customLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(customLayout.createSequentialGroup()
                        .addGap(0, 0, 0)
                        .addComponent(textFieldFiltro)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(scrollPane)
                        .addContainerGap(0, Short.MAX_VALUE)));

    }

    private void carregarPainelGrade(PDV pdv) {

        // Clearing first stops repeated loads from stacking components in the shared panel.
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

        // Keying by code orders the types by code and does not depend on TipoQuarto equals or
        // hashCode. Two types with the same code collapse into one entry, which keeps the room
        // list put last.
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

    private void carregarPainelTipoQuarto(PDV pdv, List<TipoQuarto> tiposQuarto, GridLayout gridLayout) {

        Color indisponivel = new Color(215, 68, 62);

        for (TipoQuarto tipoQuarto : tiposQuarto) {

            // Availability is read once, when the tile is built, and the click handler captures
            // it. A tile keeps its color and click behaviour until the panel is rebuilt.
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

                    // A type with no available rooms only shows an error and never loads its
                    // table.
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

    public void carregarTabelaQuartos(TipoQuarto tipoQuarto) {

        if ("GRADE".equals(visualizacaoQuartos)) {

            // In grid mode the argument is not used. Every room type is reloaded and the whole
            // grid is redrawn.
            Map<TipoQuarto, List<Quarto>> tipoQuartoOrdenados = new TreeMap<>(Comparator.comparingInt(TipoQuarto::getCodigo));
            tipoQuartoOrdenados.putAll(tipoQuartoDAO.listarQuartoPorTipo());
            gerenciamentoQuartos.exibirQuartos(tipoQuartoOrdenados);

        } else {

            labelStatusLegenda.setText(tipoQuarto.getNome());
            quartoTableModel.addList(quartoDAO.listarPorTipoQuarto(tipoQuarto.getCodigo()));
            // setModel lets JTable recreate its columns from the model, which drops any renderer
            // set before it, so the status renderer on column 0 must be applied afterwards.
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
