package br.com.fennelor.view.gui;

import br.com.certificado.Certificado;
import br.com.certificado.CertificadoService;
import br.com.chefe.view.components.TelaProdutosRestaurante;
import br.com.fennelor.classes.beans.Caixa;
import br.com.fennelor.classes.beans.Empresa;
import br.com.fennelor.classes.beans.NFCE_ITEM;
import br.com.fennelor.classes.beans.Serie;
import br.com.fennelor.classes.beans.Turno;
import br.com.fennelor.classes.beans.Usuario;
import br.com.fennelor.classes.beans.enums.StatusModePDV;
import br.com.fennelor.classes.beans.enums.Versao;
import br.com.fennelor.classes.biblioteca.Biblioteca;
import br.com.fennelor.classes.biblioteca.BibliotecaArquivo;
import br.com.fennelor.classes.biblioteca.BibliotecaComponents;
import br.com.fennelor.classes.biblioteca.BibliotecaDatas;
import br.com.fennelor.classes.biblioteca.BibliotecaJson;
import br.com.fennelor.classes.controller.ControllerDatasource;
import br.com.fennelor.classes.dao.AjusteDAO;
import br.com.fennelor.classes.dao.CodigoBarrasDAO;
import br.com.fennelor.classes.dao.NFCeDAO;
import br.com.fennelor.classes.dao.NFCeItemDAO;
import br.com.fennelor.classes.dao.TurnoDAO;
import br.com.fennelor.classes.error.ErrorController;
import br.com.fennelor.classes.migration.FlywayMigration;
import br.com.fennelor.classes.tablemodel.ItemNFCeTableModel;
import br.com.fennelor.monitor.MainNFCeContingencia;
import br.com.selvitec.util.WebServiceDFe;
import br.com.ixtarex.classes.licenca.Licenca;
import br.com.ixtarex.classes.licenca.SubLicenca;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.security.KeyStoreException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.ini4j.Ini;
import org.json.JSONException;
import org.json.JSONObject;

public class PDV extends JFrame {

    private static Logger logger = LogManager.getLogger(PDV.class);
    private StatusModePDV statusMode;
    private boolean enableModuloFiscal;
    private boolean enableModuloHoteleiro;
    private boolean enableModuloChefe;
    private int numeroCaixa;
    private Usuario usuario;
    private AjusteDAO ajusteDAO;
    private CodigoBarrasDAO codigoBarrasDAO;
    private BigDecimal totalVenda;
    private BigDecimal totalVendaTrib;
    private BigDecimal totalVendaDesconto;
    private BigDecimal totalVendaAcrescimo;
    private JLabel lupa;
    private ItemNFCeTableModel itemNFCETableModel;
    private NFCeItemDAO nfceItemDAO;
    private NFCeDAO nfceDAO;
    private TurnoDAO turnoDAO;
    private SimpleDateFormat sdf;
    private Turno turno;
    private Caixa caixa;
    private Empresa empresaPrincipal;
    private Serie serie;
    private ControllerDatasource controller;
    private ImageIcon logo_principal;
    private WebServiceDFe wsDFe;
    private Ini ini;
    private List<Integer> codigosBarras;
    private JLabel logo;
    private Licenca licenca;
    private SubLicenca licencaFinanceiro;
    private JPanel cancelaroperacao;
    private JLabel codigoCaixa;
    private JPanel consultarpreco;
    private JPanel crediario;
    private JLabel dataAtual;
    private JPanel finalizarVenda;
    private JLabel lbCertificado;
    private JPanel movimentocaixa;
    private JLabel nomeCliente;
    private JLabel nomeusuario;
    private JLabel numeracao;
    private JPanel painelCabecalho;
    private JPanel painelModulo;
    private JPanel painelRodape;
    private JPanel sangriaSuprimento;
    private JScrollPane scroll;
    private JTable tabela;
    private JLabel turnoSequencial;
    private JTextField valorproduto;
    private JPanel vendarapida;

    private void validaLicenca() throws Exception {
        logger.info("Validando licenca...");
        Map<String, Object> licencaMap = controller.findById("LICENCAS", empresaPrincipal.getCnpj());
        if (!Biblioteca.verifica(licencaMap).isPresent()) {
            throw new Exception("Licença online não encontrada");
        }
        logger.info("[LINCENÇA] " + licencaMap);
        // converter licença para um modelo esperado
        String json = new ObjectMapper().writeValueAsString(licencaMap);
        licenca = new Gson().fromJson(json, Licenca.class);
        if (!licenca.getStatus().equalsIgnoreCase("ATIVO")) {
            JOptionPane.showMessageDialog(this, "Licença INATIVA - Entrar em contato com o suporte!", "Erro licença", JOptionPane.ERROR_MESSAGE);
            System.exit(0);
        }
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

    private void processarCriacaoLicencaLocal(Map<String, Object> licencaMap) throws IOException {
        // a licença local vale por 3 dias a partir de agora
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 3);
        licencaMap.put("data_limite", Biblioteca.encode(sdf.format(c.getTime())));
        BibliotecaArquivo.createFile(System.getProperty("user.dir") + "/conf/",
                BibliotecaJson.mapToJson(licencaMap),
                "licence.json");
        if (enableModuloFiscal) {
            validaCertificado();
        }
    }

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

    private void validaLicencaLocal() {
        try {
            String licence = BibliotecaArquivo.leitor(System.getProperty("user.dir") + "/conf/licence.json");
            JSONObject configJsonLocal = new JSONObject(licence);
            Date data_limite = sdf.parse(Biblioteca.decode(configJsonLocal.get("data_limite").toString()));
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

    private void validaCertificado() {
        try {
            String caminhoIni = System.getProperty("user.dir") + "/conf/ini/" + (empresaPrincipal.getAmbiente().equals("P") ? "nfceServidoresProd.ini" : "nfceServidoresHom.ini");
            ini = new Ini(new File(caminhoIni));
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

    public void init() {
        try {
            setTitle("Dominios PDV " + Versao.VERSAO.getCodigo() + " | Empresa: " + empresaPrincipal.getRazao_social() + " | CNPJ: " + empresaPrincipal.getCnpj());
            checkUpdateDatabase();
            enableModuloHoteleiro = ajusteDAO.getBooleanValue("op.modulo.hoteleiro"); // ativar o verificação do modulo
            enableModuloChefe = ajusteDAO.getBooleanValue("op.modulo.chefe"); // ativar o verificação do modulo
            codigosBarras = codigoBarrasDAO.listarCodigoBarras();
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String modulo = ajusteDAO.getStringValue("op.modulo.fiscal");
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

    private void setResources() {
        BibliotecaComponents.setIcon(this);
        statusMode = StatusModePDV.CAIXA_LIVRE;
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
        initTurno();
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
        tabela.setModel(itemNFCETableModel);
        tabela.getColumnModel().getColumn(0).setCellRenderer(BibliotecaComponents.retornCellRendere());
        tabela.getColumnModel().getColumn(1).setCellRenderer(BibliotecaComponents.retornCellRendere());
        tabela.getColumnModel().getColumn(2).setCellRenderer(BibliotecaComponents.retornCellRendere());
        tabela.getColumnModel().getColumn(0).setPreferredWidth(80);
        tabela.getColumnModel().getColumn(1).setPreferredWidth(420);
        tabela.getColumnModel().getColumn(2).setPreferredWidth(250);
        tabela.getColumnModel().getColumn(3).setPreferredWidth(200);
        if (enableModuloFiscal) {
            checkTabelaIBPT();
            initInfomacaoCertificado();
        }
        checkVendaAberta();
        initColorizacao();
        initLogo();
        initModulos();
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

    private Color getCorPrincipal() {
        if (!enableModuloFiscal) {
            return new Color(50, 50, 50);
        }
        if (isHomologacao()) {
            return new Color(0, 55, 51);
        }
        return new Color(45, 105, 145);
    }

    public boolean isHomologacao() {
        return empresaPrincipal.getAmbiente().equals("H");
    }

    private void initInfomacaoCertificado() {
        try {
            Certificado certificado = wsDFe.getCertificado();
            String status = certificado.isValido() ? "válido até " : "vencido desde ";
            ImageIcon img = new ImageIcon(lbCertificado.getClass().getResource(certificado.isValido() ? "/icons/status/on.png" : "/icons/status/off.png"));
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
                scroll.getViewport().setViewPosition(new Point(0, scroll.getVerticalScrollBar().getMaximum()));
                setTotalVenda(item.getVlr_total(), "+");
            });
            System.out.println("Numero da ultima nfce em aberto " + ultimoNFCeItem.getNum_serie());
        } else {
            System.out.println("Venda não encontrada!");
        }
    }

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

}
