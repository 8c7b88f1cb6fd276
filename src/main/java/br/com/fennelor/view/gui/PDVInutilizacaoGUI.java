/*
 * A Swing window for voiding NF-e number ranges ("inutilização"). The form is prefilled from the
 * PDV's company record. Confirming runs the request on a worker thread, which calls
 * DFeServiceUtil.inutNFe once per range or once per listed number. Each return is written as an
 * XML file and its status message is shown to the operator. Two modes share the form: a start/end
 * range, or a comma-separated list, switched by the "Painel" toggle. Which fields are visible
 * decides which mode inutilizacaoWS uses.
 */
package br.com.fennelor.view.gui;

import br.com.fennelor.classes.beans.enums.Status;
import br.com.fennelor.classes.biblioteca.BibliotecaComponents;
import br.com.fennelor.classes.biblioteca.BibliotecaTexto;
import br.com.fennelor.classes.error.ErrorController;
import br.com.fennelor.classes.utils.MyOwnFocusTraversalPolicy;
import br.com.fennelor.classes.utils.Constant;
import br.com.selvitec.inutnfe.TRetInutNFe;
import br.com.selvitec.util.DFeServiceUtil;
import br.com.selvitec.util.TransformXmlUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;
import java.io.FileWriter;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;
import javax.swing.text.NumberFormatter;

/**
 * Frame whose visible components carry the form's state. The visibility of painel_numeros is the
 * only mode flag; no separate field holds it.
 */
public class PDVInutilizacaoGUI extends JFrame
{
    /**
     * Supplies the company record (through the caixa and through getPv), the certificate, the
     * cacerts and the ini used to resolve the service URL. It is set once in the constructor.
     */
    private PDV pdv;
    private JFormattedTextField cnpj;
    private JButton confirmar;
    private JButton fechar;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel5;
    private JPanel jPanel1;
    private JLabel labelNF;
    private JLabel labelNI;
    private JLabel lbNumeros;
    private JTextField motivo;
    private JFormattedTextField nFinal;
    private JFormattedTextField nInicial;
    /**
     * Toggle that swaps the range fields for the list field. Its own selected state is never read.
     */
    private JToggleButton numeracao_painel;
    /**
     * Comma-separated numbers used in list mode. It starts hidden, so range mode is the default.
     */
    private JTextField painel_numeros;
    private JFormattedTextField serie;

    /**
     * initComponents must run first, because setResources fills in and reorders the components it
     * creates.
     */
    public PDVInutilizacaoGUI(PDV pdv)
    {
        this.pdv = pdv;
        initComponents();
        setResources();
    }

    private void initComponents()
    {
        this.jPanel1 = new JPanel();
        this.jLabel1 = new JLabel();
        this.jLabel2 = new JLabel();
        this.labelNI = new JLabel();
        this.labelNF = new JLabel();
        this.jLabel5 = new JLabel();
        this.cnpj = new JFormattedTextField();
        this.serie = new JFormattedTextField();
        this.nInicial = new JFormattedTextField();
        this.nFinal = new JFormattedTextField();
        this.motivo = new JTextField();
        this.numeracao_painel = new JToggleButton();
        this.lbNumeros = new JLabel();
        this.painel_numeros = new JTextField();
        this.confirmar = new JButton();
        this.fechar = new JButton();
        // Closing the frame disposes it instead of exiting, so only this window goes away.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.jPanel1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createTitledBorder("Inutilização de numerações")));

        this.jLabel1.setText("CNPJ");

        this.jLabel2.setText("Série");

        this.labelNI.setText("N° Inicial");

        this.labelNF.setText("N° Final");

        this.jLabel5.setText("Motivo");

        try
        {
            // The mask accepts digits only and shows the dots, slash and dash itself. A
            // ParseException can only come from a bad mask string and is just printed.
            this.cnpj.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("##.###.###/####-##")));
        }
        catch (ParseException ex)
        {
            ex.printStackTrace();
        }
        try
        {
            this.serie.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("###")));
        }
        catch (ParseException ex)
        {
            ex.printStackTrace();
        }
        // "#0" with no grouping accepts plain integers, so 1234 stays "1234" rather than "1.234",
        // and zero shows as "0".
        this.nInicial.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#0"))));
        // Selecting all text on focus lets a typed number replace the prefilled "0" instead of
        // being appended to it.
        this.nInicial.addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent evt)
            {
                PDVInutilizacaoGUI.this.nInicialFocusGained(evt);
            }
        });
        this.nFinal.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#0"))));
        this.nFinal.addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent evt)
            {
                PDVInutilizacaoGUI.this.nFinalFocusGained(evt);
            }
        });
        this.numeracao_painel.setText("Painel");
        this.numeracao_painel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                PDVInutilizacaoGUI.this.numeracao_painelActionPerformed(evt);
            }
        });
        this.lbNumeros.setText("Numeros");

        this.painel_numeros.setToolTipText("Adicione os numero separados por vírgula. Exemplo: 1,2,3");

        GroupLayout jPanel1Layout = new GroupLayout(this.jPanel1);
        this.jPanel1.setLayout(jPanel1Layout);
        // painel_numeros sits in the same column as the nInicial row, below it. The label column
        // holds both labelNI and lbNumeros, so either mode lines up under the same labels.
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup().addContainerGap()
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.labelNI)
            .addComponent(this.lbNumeros)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup().addComponent(this.nInicial, -2, -1, -2).addGap(18, 18, 18)
            .addComponent(this.labelNF).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(this.nFinal, -2, -1, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 77, 32767)
            .addComponent(this.numeracao_painel)).addComponent(this.painel_numeros)))
            .addGroup(jPanel1Layout.createSequentialGroup().addComponent(this.jLabel5)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.motivo))
            .addGroup(jPanel1Layout.createSequentialGroup().addComponent(this.jLabel2)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.serie, -2, 50, -2))
            .addGroup(jPanel1Layout.createSequentialGroup().addComponent(this.jLabel1)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.cnpj, -2, 120, -2)))
            .addContainerGap()));

        // Linking sizes gives all labels one width and the three short numeric fields one width,
        // which keeps the columns aligned.
        jPanel1Layout.linkSize(SwingConstants.HORIZONTAL, new Component[] { this.jLabel1, this.jLabel2, this.jLabel5, this.labelNF, this.labelNI, this.lbNumeros });

        jPanel1Layout.linkSize(SwingConstants.HORIZONTAL, new Component[] { this.nFinal, this.nInicial, this.serie });

        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup().addContainerGap()
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jLabel1)
            .addComponent(this.cnpj, -2, -1, -2)).addGap(12, 12, 12)
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jLabel2)
            .addComponent(this.serie, -2, -1, -2)).addGap(12, 12, 12)
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.labelNI)
            .addComponent(this.labelNF).addComponent(this.nInicial, -2, -1, -2).addComponent(this.nFinal, -2, -1, -2)
            .addComponent(this.numeracao_painel)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup().addComponent(this.painel_numeros, -1, 55, 32767)
            .addGap(12, 12, 12))
            .addGroup(jPanel1Layout.createSequentialGroup().addComponent(this.lbNumeros)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, 32767)))
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jLabel5)
            .addComponent(this.motivo, -2, -1, -2)).addContainerGap()));

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] { this.jLabel1, this.jLabel2, this.jLabel5, this.labelNF, this.labelNI, this.lbNumeros });

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] { this.nFinal, this.nInicial, this.serie });

        this.confirmar.setText("Confirmar (F3)");
        this.confirmar.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                PDVInutilizacaoGUI.this.confirmarActionPerformed(evt);
            }
        });
        this.fechar.setText("Fechar (Esc)");
        this.fechar.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                PDVInutilizacaoGUI.this.fecharActionPerformed(evt);
            }
        });
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup().addContainerGap().addComponent(this.jPanel1, -1, -1, 32767)
            .addContainerGap())
            .addGroup(layout.createSequentialGroup().addGap(79, 79, 79).addComponent(this.confirmar)
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.fechar)
            .addContainerGap(-1, 32767)));

        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] { this.confirmar, this.fechar });

        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup().addContainerGap().addComponent(this.jPanel1, -1, -1, 32767)
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.confirmar)
            .addComponent(this.fechar)).addContainerGap()));

        layout.linkSize(SwingConstants.VERTICAL, new Component[] { this.confirmar, this.fechar });

        // pack must come before setLocationRelativeTo, because centring on screen (null parent)
        // needs the final size.
        pack();
        setLocationRelativeTo(null);
    }

    private void confirmarActionPerformed(ActionEvent evt)
    {
        confirmar();
    }

    private void fecharActionPerformed(ActionEvent evt)
    {
        dispose();
    }

    /**
     * lbNumeros' current visibility is taken as the current mode. Each group is then set to the
     * opposite of the other, so pressing twice returns to the range mode.
     */
    private void numeracao_painelActionPerformed(ActionEvent evt)
    {
        boolean visible = this.lbNumeros.isVisible();

        this.lbNumeros.setVisible(!visible);
        this.painel_numeros.setVisible(!visible);

        this.labelNI.setVisible(visible);
        this.labelNF.setVisible(visible);
        this.nInicial.setVisible(visible);
        this.nFinal.setVisible(visible);
    }

    private void nFinalFocusGained(FocusEvent evt)
    {
        this.nFinal.selectAll();
    }

    private void nInicialFocusGained(FocusEvent evt)
    {
        this.nInicial.selectAll();
    }

    private void setResources()
    {
        BibliotecaComponents.setIcon(this);

        // Confirmar is added before the focus policy is built and removed before enterFromList
        // receives the list. Tab therefore reaches the button, while the Enter handling covers
        // only the input fields.
        List<Component> order = new ArrayList();
        order.add(this.cnpj);
        order.add(this.serie);
        order.add(this.nInicial);
        order.add(this.nFinal);
        order.add(this.motivo);
        order.add(this.confirmar);

        setFocusTraversalPolicy(new MyOwnFocusTraversalPolicy(order));

        order.remove(this.confirmar);

        BibliotecaComponents.enterFromList((ArrayList) order);

        // The CNPJ comes from the caixa's point-of-sale company and fills the masked field.
        this.cnpj.setText(this.pdv.getCaixa().getCodigo_ponto_venda().getCodigo_empresa().getCnpj());
        // The defaults mean a bare confirm sends series 001, range 0 to 0 and a fixed reason,
        // unless the operator edits them.
        this.serie.setText("001");
        this.nInicial.setText("0");
        this.nFinal.setText("0");
        this.motivo.setText("NUMERACAO NAO UTILIZADA");

        this.lbNumeros.setVisible(false);
        this.painel_numeros.setVisible(false);

        // Focus starts on nInicial with its text selected, since the number range is the part
        // usually typed.
        this.nInicial.requestFocus();
        this.nInicial.selectAll();

        // Esc is set up on the frame through the library helper; the button text says it closes
        // the window.
        BibliotecaComponents.setEscComponent(this);
    }

    private void confirmar()
    {
        // Only CNPJ, series and reason are checked here. The range fields are checked later,
        // inside inutilizacaoWS, and only in range mode.
        if ((this.cnpj.getText().isEmpty()) || (this.serie.getText().isEmpty()) || (this.motivo.getText().isEmpty()))
        {
            JOptionPane.showMessageDialog(null, "Preencha todos os campos!");
        }
        else
        {
            final Loading loading = new Loading();
            loading.setVisible(true);

            // The request runs off the event thread so the Loading window can paint while the web
            // service call blocks.
            new Thread()
            {
                public void run()
                {
                    try
                    {
                        loading.count.setText("Enviando inutilização...");
                        // When getWsDFe is null, no request is sent, yet the finally block still
                        // closes both windows without any message.
                        if (PDVInutilizacaoGUI.this.pdv.getWsDFe() != null)
                        {
                            inutilizacaoWS();
                        }
                    }
                    catch (Exception ex)
                    {
                        // This catch covers only failures before or around the call, such as the
                        // status text or getWsDFe. inutilizacaoWS catches its own exceptions.
                        ErrorController.getViewError(ex, "Erro ao inutilizar numeração!", ex.getMessage(), null).setVisible(true);
                    }
                    finally
                    {
                        // In every case, success, no service or error, the loading window and this
                        // form are both disposed.
                        loading.dispose();
                        PDVInutilizacaoGUI.this.dispose();
                    }
                }
            } .start();
        }
    }

    private void inutilizacaoWS()
    {
        try
        {
            // List mode is chosen by looking at painel_numeros' visibility, which only
            // numeracao_painelActionPerformed changes.
            if (this.painel_numeros.isVisible())
            {
                // Spaces are stripped before splitting, so "1, 2 ,3" gives "1", "2" and "3". A
                // trailing comma adds no entry, because split drops trailing empty strings.
                String numeracoes = this.painel_numeros.getText().replace(" ", "");
                String[] lista_numeros = numeracoes.split(",");

                StringBuilder resultado = new StringBuilder();

                for (String numero : lista_numeros)
                {
                    // Each listed number is sent as both the start and the end of its own range.
                    // "P" maps to "1", and any other ambiente maps to "2". The CNPJ sent comes
                    // from the company record, not from the cnpj field. Removing the leading
                    // zeros from the series turns the default "001" into "1".
                    TRetInutNFe inutNFe = DFeServiceUtil.inutNFe(this.pdv.getWsDFe().getCertificado(), this.pdv.getWsDFe().getCacerts(), this.pdv.getPv().getCodigo_empresa().getAmbiente().equals("P") ? "1" : "2", this.pdv.getPv().getCodigo_empresa().getCidadeIbge().getUf().getId_ibge(), this.pdv.getPv().getCodigo_empresa().getCnpj(), "65", this.serie.getText().replaceFirst("^0+(?!$)", ""), numero, numero, BibliotecaTexto.retiraCaracteresEspeciais(this.motivo.getText()), this.pdv.getWsDFe().getIni().get(this.pdv.getPv().getCodigo_empresa().getUf(), "NfeInutilizacao4"));

                    // The name has one-second resolution, so the number is appended to keep each
                    // return in its own file.
                    File file = new File(System.getProperty("user.dir") + Constant.PATH_DOCUMENT_INUTILIZACAO_NFCE + "Inutilizacao " + new SimpleDateFormat("yyyy-MM-dd HHmmssss").format(Calendar.getInstance().getTime()) + " " + numero + ".xml");

                    // createNewFile throws if the target folder under user.dir is missing. That
                    // reaches the generic catch below, and any numbers not yet sent are skipped.
                    file.createNewFile();
                    try (FileWriter writeFile = new FileWriter(file.toString()))
                    {
                        writeFile.write(TransformXmlUtil.marshal(inutNFe));
                    }
                    // Each processed number adds one line, "<number> <xMotivo>". The dialog after
                    // the loop shows them all together.
                    resultado.append(numero).append(" ").append(inutNFe.getInfInut().getXMotivo()).append("\n");
                }

                JOptionPane.showMessageDialog(null, resultado);
            }
            else
            {
                // nInicial and nFinal are only checked here for being empty. Their default "0"
                // passes and is sent as a 0-to-0 range.
                if ((this.nInicial.getText().isEmpty()) || (this.nFinal.getText().isEmpty()))
                {
                    JOptionPane.showMessageDialog(null, "Campos inválidos!", "Erro", JOptionPane.ERROR_MESSAGE);
                }
                else
                {
                    // Same call as list mode, but with the typed start and end as the range.
                    // replaceFirst keeps at least one digit, so "000" becomes "0", not "".
                    TRetInutNFe inutNFe = DFeServiceUtil.inutNFe(this.pdv.getWsDFe().getCertificado(), this.pdv.getWsDFe().getCacerts(), this.pdv.getPv().getCodigo_empresa().getAmbiente().equals("P") ? "1" : "2", this.pdv.getPv().getCodigo_empresa().getCidadeIbge().getUf().getId_ibge(), this.pdv.getPv().getCodigo_empresa().getCnpj(), "65", this.serie.getText().replaceFirst("^0+(?!$)", ""), this.nInicial.getText(), this.nFinal.getText(), BibliotecaTexto.retiraCaracteresEspeciais(this.motivo.getText()), this.pdv.getWsDFe().getIni().get(this.pdv.getPv().getCodigo_empresa().getUf(), "NfeInutilizacao4"));

                    // Unlike list mode, no number is appended to the name, so one file is written
                    // per confirmation.
                    File file = new File(System.getProperty("user.dir") + Constant.PATH_DOCUMENT_INUTILIZACAO_NFCE + "Inutilizacao " + new SimpleDateFormat("yyyy-MM-dd HHmmssss").format(Calendar.getInstance().getTime()) + ".xml");

                    file.createNewFile();
                    try (FileWriter writeFile = new FileWriter(file.toString()))
                    {
                        writeFile.write(TransformXmlUtil.marshal(inutNFe));
                    }
                    String status = inutNFe.getInfInut().getCStat();
                    // The reply text is always shown. The icon is informational only when cStat
                    // equals the code of Status.INUTILIZADO, and a warning otherwise.
                    JOptionPane.showMessageDialog(null, inutNFe.getInfInut().getXMotivo(), "Inutilização", status.equals(Status.INUTILIZADO.getCodigo()) ? JOptionPane.INFORMATION_MESSAGE : JOptionPane.WARNING_MESSAGE);
                }
            }
        }
        catch (UnrecoverableKeyException ex)
        {
            // All three catch blocks open the same error view with the exception's message. The
            // split keeps the certificate and keystore failures apart from the rest.
            ErrorController.getViewError(ex, "Erro ao inutilizar!", ex.getMessage(), null).setVisible(true);
        }
        catch (KeyStoreException | NoSuchAlgorithmException ex)
        {
            ErrorController.getViewError(ex, "Erro ao inutilizar!", ex.getMessage(), null).setVisible(true);
        }
        catch (Exception ex)
        {
            ErrorController.getViewError(ex, "Erro ao inutilizar!", ex.getMessage(), null).setVisible(true);
        }
    }

    /**
     * Builds the inutNFe request by hand as one string with no whitespace. tpAmb comes from the
     * company's ambiente ("P" gives 1, otherwise 2), and the year is the current year minus 2000.
     * Here the CNPJ comes from the form field after trataTiraPonto, whereas inutilizacaoWS sends
     * the company record's CNPJ.
     */
    private String gerarXmlInutilizacao()
    {
        StringBuilder xml = new StringBuilder();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
            .append("<inutNFe xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"4.00\">")
            .append("<infInut Id=\"ID").append(montaIdInutilizacao()).append("\">")
            .append("<tpAmb>").append(this.pdv.getCaixa().getCodigo_ponto_venda().getCodigo_empresa().getAmbiente().equals("P") ? 1 : 2).append("</tpAmb>")
            .append("<xServ>INUTILIZAR</xServ>")
            .append("<cUF>").append(this.pdv.getCaixa().getCodigo_ponto_venda().getCodigo_empresa().getCidadeIbge().getUf().getId_ibge()).append("</cUF>")
            .append("<ano>").append(Calendar.getInstance().get(Calendar.YEAR) - 2000).append("</ano>")
            .append("<CNPJ>").append(BibliotecaTexto.trataTiraPonto(this.cnpj.getText())).append("</CNPJ>")
            .append("<mod>").append("65").append("</mod>")
            .append("<serie>").append(this.serie.getText().replaceFirst("^0+(?!$)", "")).append("</serie>")
            .append("<nNFIni>").append(this.nInicial.getText()).append("</nNFIni>")
            .append("<nNFFin>").append(this.nFinal.getText()).append("</nNFFin>")
            .append("<xJust>").append(BibliotecaTexto.retiraCaracteresEspeciais(this.motivo.getText())).append("</xJust>")
            .append("</infInut>")
            .append("</inutNFe>");
        return xml.toString();
    }

    /**
     * Joins the Id key in this order: UF IBGE code, year minus 2000, raw company CNPJ, the literal
     * "65", series, start and end. Each of the last three is left-padded with zeros, so serie "1"
     * gives "001" and nInicial "45" gives "000000045". Text longer than the width is not cut.
     */
    private StringBuilder montaIdInutilizacao()
    {
        StringBuilder chave = new StringBuilder();
        chave.append(this.pdv.getCaixa().getCodigo_ponto_venda().getCodigo_empresa().getCidadeIbge().getUf().getId_ibge()).append(Calendar.getInstance().get(Calendar.YEAR) - 2000).append(this.pdv.getCaixa().getCodigo_ponto_venda().getCodigo_empresa().getCnpj()).append("65").append(String.format("%3s", new Object[]{this.serie.getText()}).replace(" ", "0")).append(String.format("%9s", new Object[]{this.nInicial.getText()}).replace(" ", "0")).append(String.format("%9s", new Object[]{this.nFinal.getText()}).replace(" ", "0"));

        return chave;
    }
}
