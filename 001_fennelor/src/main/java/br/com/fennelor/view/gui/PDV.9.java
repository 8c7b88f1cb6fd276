package br.com.fennelor.view.gui;
import br.com.hoteleiro.infra.beans.Reserva;
import br.com.fennelor.classes.beans.Caixa;
import br.com.fennelor.classes.beans.CodigoBarras;
import br.com.fennelor.classes.beans.FormaPagamento;
import br.com.fennelor.classes.beans.NFCE_ITEM;
import br.com.fennelor.classes.beans.Serie;
import br.com.fennelor.classes.beans.Turno;
import br.com.fennelor.classes.beans.Usuario;
import br.com.fennelor.classes.beans.enums.CodigoCSTSimplesNacional;
import br.com.fennelor.classes.beans.enums.StatusModePDV;
import br.com.fennelor.classes.biblioteca.Biblioteca;
import br.com.fennelor.classes.biblioteca.BibliotecaBigDecimal;
import br.com.fennelor.classes.biblioteca.BibliotecaComponents;
import br.com.fennelor.classes.dao.AjusteDAO;
import br.com.fennelor.classes.dao.MovimentoCaixaDAO;
import br.com.fennelor.classes.dao.NFCeDAO;
import br.com.fennelor.classes.dao.NFCeItemDAO;
import br.com.fennelor.classes.dao.TurnoDAO;
import br.com.fennelor.classes.dao.UtilsDAO;
import br.com.fennelor.classes.dao.financeiro.FinalizadorOperacaoPDVDAO;
import br.com.fennelor.classes.tablemodel.ItemNFCeTableModel;
import br.com.fennelor.classes.utils.ImageUtils;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PDV extends JFrame {

    private static Logger logger = LogManager.getLogger(PDV.class);

    private StatusModePDV statusMode;
    private int numeroCaixa;
    private Usuario usuario;
    private AjusteDAO ajusteDAO;
    private BigDecimal totalVenda;
    private JLabel lupa;
    private ItemNFCeTableModel itemNFCETableModel;
    private NFCeItemDAO nfceItemDAO;
    private NFCeDAO nfceDAO;
    private TurnoDAO turnoDAO;
    private MovimentoCaixaDAO movimentoCaixaDAO;
    private FinalizadorOperacaoPDVDAO finalizadorOperacaoDAO;
    private ArrayList<FormaPagamento> formaPagamentos;
    private ArrayList<FormaPagamento> formaPagamentosHoteleiro;
    private UtilsDAO uDAO;
    private SimpleDateFormat sdf;
    private Turno turno;
    private Caixa caixa;
    private Serie serie;
    private ImageIcon logo_principal;

    private Reserva reserva;

    private JTextField codigoproduto;
    private JLabel labelFinalizarVenda;
    private JLabel labelStatusLegenda;
    private JLabel labelVendaVista;
    private JTextField quantidade;
    private JScrollPane scroll;
    private JTable tabela;
    private JTextField valorproduto;
    private JLabel valortotalvenda;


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
        // Rounds a quantity typed with two or more decimals to three, HALF_UP, so that 1,2345
        // becomes 1.235. Quantities with zero or one decimal keep their scale, so 2,5 stays 2.5.
        if (quatItens.scale() >= 2) {
            quatItens = quatItens.setScale(3, RoundingMode.HALF_UP);
        }
        //VERIFICA SE O PRODUTO NÃO ESTIVER CONTROLADO PELO ESTOQUE E NÃO POSSUIR SALDO, RETORNA A MENSAGEM
        if (!isEstoqueNegativo(ajusteDAO.getBooleanValue("op.estoque") ? null : codigoBarras.getProduto().getSaldo(), quatItens)) {
            BibliotecaComponents.alert(PDV.this, String.format("O produto %s não possui saldo suficiente!", codigoBarras.getProduto().getCodigo()));
            limparInformeProdutos();
            return;
        }

        setImagemProduto(codigoBarras);

        // Read before the override below. The item's unit price and total use this stored price,
        // not the typed one.
        BigDecimal preco = codigoBarras.getProduto().getPreco_venda(); //PEGA O PREÇO DE VENDA ORIGINAL
        // Only units without "KG" or "MT" in their name take the typed value as the product's sale
        // price.
        if (!codigoBarras.getUnidade_medida().contains("KG") && !codigoBarras.getUnidade_medida().contains("MT")) {
            //SE A UNIDADE DE MEDIDA NÃO FOR POR PESO
            //ATRIBUI AO PREÇO DE VENDA O VALOR INFORMADO NO CAMPO
            codigoBarras.getProduto().setPreco_venda(BibliotecaBigDecimal.stringToBigDecimal(valorproduto.getText()));
        }

        // This overwrites the price field before it is read for vlr_unitario_subtotal. So that
        // field gets this stored price, not what the user typed.
        valorproduto.setText(BibliotecaBigDecimal.bigDecimalToString(preco));

        //SETA OS VALORES IMPORTANTES A SEREM INSERIDOS NO ITEM
        NFCE_ITEM item = new NFCE_ITEM();
        // Item numbers start at 1 and follow the table order. This must run before addRow, or the
        // row would be counted twice.
        item.setItem(tabela.getModel().getRowCount() + 1);
        item.setCaixa(numeroCaixa);
        item.setCodigo_produto(codigoBarras.getProduto());
        item.setCodigoBarras(codigoBarras);
        item.setCodigo_cfop(codigoBarras.getProduto().getCfop());
        item.setUsuario_vendedor(usuario);
        item.setUnidade_medida(codigoBarras.getUnidade_medida());
        // The typed quantity is scaled by the barcode multiplier. With 2 typed and a multiplier of
        // 12, the item records 24.
        item.setQuantidade(quatItens.multiply(BibliotecaBigDecimal.stringToBigDecimal(codigoBarras.getMultiplicador())));
        item.setVlr_unitario(preco);
        item.setVlr_unitario_subtotal(BibliotecaBigDecimal.stringToBigDecimal(valorproduto.getText()));
        // The line total is quantity times price, rounded to cents, so 1.235 × 10.00 = 12.35000
        // becomes 12.35. This rounded value is also what gets added to the sale total.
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
        // Must run after setVlr_total, because every tax base below is read from the item total.
        completaRegraTributacaoItem(item);
        // The item is tied to the NFC-e id one past the last stored one. No NFC-e header is
        // written in this method.
        item.setCodigo_nfe(nfceDAO.getLastId() + 1);

        // The row is shown before the insert. After the insert, the same item object is given the
        // key read back from the DAO.
        itemNFCETableModel.addRow(item);
        nfceItemDAO.inserir(item);
        
        item.setCodigo(nfceItemDAO.getLastId());

        // Scrolls to the bottom so the row just added is visible.
        scroll.getViewport().setViewPosition(new Point(0, scroll.getVerticalScrollBar().getMaximum()));

        setTotalVenda(total, "+");

        limparInformeProdutos();  

    }

    public void setReservaProduto(Reserva reserva) {
        this.reserva = reserva;
        changeLabelFromStatusMode(StatusModePDV.RESERVA_PRODUTOS);
    }

    /**
     * statusMode is set first so that later total updates know the mode. CHECK_OUT and
     * RESERVA_PRODUTOS read the reserva, so one must be set before calling this.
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

    private String getInfoQuartoFormatado() {
        // HTML is used so the room and the rate can share one label on separate lines.
        return "<html><p>Quarto n°: " + reserva.getCodigo_quarto().getNumero() + "</br> Valor da tarifa: "
                + BibliotecaBigDecimal.bigDecimalToString(reserva.getValor_total()) + "</p></html>";
    }

    public void limparInformeProdutos() {
        this.codigoproduto.setText("");
        // Quantity goes back to 1 so the next scan defaults to one unit.
        this.quantidade.setText("1");
        this.valorproduto.setText("0,00");

    }

    /**
     * Normal regime: ICMS, PIS and COFINS each take the item total as base. Each value is base ×
     * percent / 100, rounded to cents.
     */
    private void completaImpostoNormal(NFCE_ITEM item) {
        BigDecimal cem = new BigDecimal("100.00");

        item.setCst(item.getCodigo_produto().getCodigo_situacao_tributaria());
        item.setCstSimplesNacional(item.getCodigo_produto().getCodigo_CST_simples_nacional());
        item.setIcms_bc(item.getVlr_total());
        item.setIcms_pred(BigDecimal.ZERO);
        item.setIcms_perc(item.getCodigo_produto().getAliquota_percentual());
        // Dividing by 100 always gives an exact result, so divide() without a scale cannot throw.
        // For example, 12.35 × 18 / 100 = 2.223, which rounds to 2.22.
        item.setIcms_vlr(item.getIcms_bc().multiply(item.getIcms_perc()).divide(cem).setScale(2, RoundingMode.HALF_UP));
        item.setPis_cst(String.valueOf(item.getCodigo_produto().getCodigo_situacao_pis().getCodigo()));
        item.setPis_bc(item.getVlr_total());
        item.setPis_perc(item.getCodigo_produto().getPis_percentual());
        // For example, 12.35 × 1.65 / 100 = 0.203775, which rounds to 0.20.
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
     * Simples Nacional: no ICMS base or value. PIS and COFINS keep the item total as base but with
     * zero rate and value.
     */
    private void completaImpostoSimples(NFCE_ITEM item) {
        item.setCst(item.getCodigo_produto().getCodigo_situacao_tributaria());
        item.setCstSimplesNacional(item.getCodigo_produto().getCodigo_CST_simples_nacional());
        item.setIcms_bc(BigDecimal.ZERO);
        item.setIcms_pred(BigDecimal.ZERO);
        // The ICMS percent is kept only for CST B, and a missing percent becomes zero. Every other
        // CST records zero.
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

    private void completaRegraTributacaoItem(NFCE_ITEM item) {
        // CRT "1" selects the Simples rules. Any other CRT value uses the normal tax rules.
        if (caixa.getCodigo_ponto_venda().getCodigo_empresa().getCrt().equals("1")) {
            completaImpostoSimples(item);
        } else {
            completaImpostoNormal(item);
        }
    }

    public void setTotalVenda(BigDecimal precoVenda, String operacao) {
        // Any operation other than "+" subtracts.
        totalVenda = operacao.equals("+") ? totalVenda.add(precoVenda) : totalVenda.subtract(precoVenda);
        valortotalvenda.setText("R$ " + BibliotecaBigDecimal.bigDecimalToString(totalVenda));
        this.valorproduto.setText("0,00");

        // In check-out mode the display is overwritten with the total including the room rate.
        // totalVenda itself keeps only the items.
        if (StatusModePDV.CHECK_OUT == statusMode) {
            atualizarTotalVendaComTarifa();
        }
    }

    public void atualizarTotalVendaComTarifa() {
        valortotalvenda.setText("R$ " + BibliotecaBigDecimal.bigDecimalToString(getTotalVendaComTarifa()));
        this.valorproduto.setText("0,00");
    }

    
    //ESC VERIFICA O CAIXA ABERTO
    private void setEsc(PDV pdv) {
        // WHEN_IN_FOCUSED_WINDOW makes the shortcut fire whichever component in the window has
        // focus. The same binding pattern is used for F1 to F10.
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
        JRootPane meurootpane = pdv.getRootPane();
        meurootpane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "F1");
        meurootpane.getRootPane().getActionMap().put("F1", new AbstractAction("F1") {
            @Override
            public void actionPerformed(ActionEvent e) {
                // F1 does nothing unless the total, including any room rate, is above zero.
                if (getTotalVendaComTarifa().signum() > 0) {
                    pdv.encerrarOperacao(1, true);
                }
            }
        });
    }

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
        JRootPane meurootpane = pdv.getRootPane();
        meurootpane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        meurootpane.getRootPane().getActionMap().put("F3", new AbstractAction("F3") {
            @Override
            public void actionPerformed(ActionEvent e) {

                pdv.processarFinalizarVenda();

            }
        });
    }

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
        JRootPane meurootpane = pdv.getRootPane();
        meurootpane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        meurootpane.getRootPane().getActionMap().put("F5", new AbstractAction("F5") {
            @Override
            public void actionPerformed(ActionEvent e) {
                // F5 needs at least one row and permission "3.8". Otherwise the key is ignored
                // without a message.
                if (pdv.tabela.getRowCount() > 0 && Biblioteca.verificaPermissao(usuario.getPermissoes(), "3.8")) {
                    pdv.cancelarItemVenda();
                }
            }
        });
    }

    //PERMITIR ACRÉSCIMO OU DESCONTO NA VENDA
    private void setF6(PDV pdv) {
        JRootPane meurootpane = pdv.getRootPane();
        meurootpane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        meurootpane.getRootPane().getActionMap().put("F6", new AbstractAction("F6") {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Permission is checked first. Even with permission, the dialog opens only while
                // the item total is positive, and the room rate is not counted here.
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

    private void setF8(PDV pdv) {
        JRootPane meurootpane = pdv.getRootPane();
        meurootpane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0), "F8");
        meurootpane.getRootPane().getActionMap().put("F8", new AbstractAction("F8") {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Without permission "3.31", the permission validation screen opens with code 1
                // instead of the closing screen.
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
        JRootPane meurootpane = pdv.getRootPane();
        meurootpane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F10, 0), "F10");
        meurootpane.getRootPane().getActionMap().put("F10", new AbstractAction("F10") {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Without permission "3.5", the permission validation screen opens with code 3.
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
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {

                // Closing the window runs the same open-register check as ESC.
                verificarCaixaAberto();
            }
        });
    }

    // SETA UM COMPONENTE PESQUISA NO CAMPO &Codigo Produto
    private void setCompoPesquisa() {

        ImageIcon loupe = new ImageIcon(getClass().getResource("/icons/transparency.png"));

        JLabel lbproduto = new JLabel("Produtos");
        lbproduto.setFont(new Font("Tahoma", 0, 18));
        lbproduto.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

        lupa = new JLabel();
        lupa.setIcon(loupe);
        lupa.setFont(new Font("Tahoma", 0, 18));
        lupa.setText("(F4)");
        lupa.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

        // The text field gets a BorderLayout so the label and the F4 hint sit inside its left and
        // right edges.
        codigoproduto.setLayout(new BorderLayout());
        codigoproduto.add(lupa, BorderLayout.EAST);
        codigoproduto.add(lbproduto, BorderLayout.WEST);

    }

    private void setLogo() {
        String pathLogo = ajusteDAO.getStringValue("op.logo");
        // An empty "op.logo" path leaves logo_principal unset. A read failure is only logged and
        // also leaves it unset.
        if (!pathLogo.isEmpty()) {
            try {
                BufferedImage read = ImageIO.read(new File(pathLogo));
                // The logo is scaled to a fixed 480 × 138.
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

}
