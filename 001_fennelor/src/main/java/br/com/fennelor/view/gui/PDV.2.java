package br.com.fennelor.view.gui;

public class PDV extends javax.swing.JFrame {

    private javax.swing.JLabel acrescimoVenda;
    private javax.swing.JLabel cancelar_itens;
    private javax.swing.JPanel cancelaroperacao;
    private javax.swing.JLabel codigoCaixa;
    private javax.swing.JTextField codigoproduto;
    private javax.swing.JPanel consultarpreco;
    private javax.swing.JPanel crediario;
    private javax.swing.JLabel dataAtual;
    private javax.swing.JLabel descontoVenda;
    private javax.swing.JLabel desconto_total;
    private javax.swing.JLabel esc;
    private javax.swing.JLabel f1;
    private javax.swing.JLabel f10;
    private javax.swing.JLabel f2;
    private javax.swing.JLabel f7;
    private javax.swing.JLabel f8;
    private javax.swing.JPanel finalizarVenda;
    private javax.swing.JLabel identificarCliente;
    private javax.swing.JPanel informeProdutos;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel23;
    private javax.swing.JLabel jLabel25;
    private javax.swing.JLabel labelCancelar;
    private javax.swing.JLabel labelConsultarPreco;
    private javax.swing.JLabel labelCrediario;
    private javax.swing.JLabel labelFinalizarVenda;
    private javax.swing.JLabel labelMovimentoCaixa;
    private javax.swing.JLabel labelQuantidade;
    private javax.swing.JLabel labelSangriaSuprimento;
    private javax.swing.JLabel labelStatusLegenda;
    private javax.swing.JLabel labelValorItem;
    private javax.swing.JLabel labelVendaVista;
    private javax.swing.JLabel labeldesconto;
    private javax.swing.JLabel labeldesconto1;
    private javax.swing.JLabel lbCertificado;
    private javax.swing.JPanel listagemProdutos;
    private javax.swing.JPanel movimentocaixa;
    private javax.swing.JLabel nomeCliente;
    private javax.swing.JLabel nomeusuario;
    private javax.swing.JLabel numeracao;
    private javax.swing.JPanel painelCabecalho;
    private javax.swing.JPanel painelCaixaLivre;
    private javax.swing.JPanel painelFinalizarVenda;
    private javax.swing.JPanel painelFuncoes;
    private javax.swing.JPanel painelLivre;
    private javax.swing.JPanel painelModulo;
    private javax.swing.JPanel painelProdutos;
    private javax.swing.JPanel painelRodape;
    private javax.swing.JPanel painelTipoQuarto;
    private javax.swing.JPanel painelTotais;
    private javax.swing.JPanel painelValoresQuantidade;
    private javax.swing.JLabel paineloperacoes;
    private javax.swing.JTextField quantidade;
    private javax.swing.JLabel quantidadeTotal;
    private javax.swing.JPanel sangriaSuprimento;
    private javax.swing.JScrollPane scroll;
    private javax.swing.JScrollPane scrollPainelTipoQuarto;
    private javax.swing.JScrollPane scrollTabelaQuarto;
    private javax.swing.JTable tabela;
    private javax.swing.JTable tabelaQuartos;
    private javax.swing.JLabel turnoSequencial;
    private javax.swing.JTextField valorproduto;
    private javax.swing.JLabel valortotalvenda;
    private javax.swing.JPanel vendarapida;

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
        labeldesconto1 = new javax.swing.JLabel();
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

        // Clicking the title-bar close button does nothing on its own. This method registers no
        // WindowListener, so closing has to be done with an explicit dispose or a listener added
        // somewhere else.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(986, 436));

        // Disabling a container does not disable its children. Among the tiles, only vendarapida
        // is disabled separately; the other tiles keep their enabled state.
        painelFuncoes.setEnabled(false);
        // One row with any number of columns and a 6 px horizontal gap. Each tile's place is set
        // by the order of the add calls below: F1, F2, Esc, F7, F8, F10. With six tiles there are
        // five gaps, so at a panel width W each tile is (W - 30) / 6 wide. For example, W = 930
        // gives 150 px tiles.
        painelFuncoes.setLayout(new java.awt.GridLayout(1, 0, 6, 0));

        // This blue (45, 105, 145) is also used by the other tiles, the finish-sale tile, the
        // header and the footer. Change all of them together to keep one colour scheme.
        vendarapida.setBackground(new java.awt.Color(45, 105, 145));
        vendarapida.setEnabled(false);
        // GridLayout gives every cell an equal share of the panel and ignores component minimum
        // sizes. With the row fixed at 103 px high in the frame layout, this 120 x 120 minimum
        // does not hold the tile at 120 px.
        vendarapida.setMinimumSize(new java.awt.Dimension(120, 120));
        // Click and hover events are passed on to methods of this class. Only mouse input is wired
        // here; no key binding for F1 is registered in this method.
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

        // The style argument 1 is Font.BOLD and 0 is Font.PLAIN. All tile captions use bold 14 pt
        // so the tiles look the same.
        labelVendaVista.setFont(new java.awt.Font("Tahoma", 1, 14));
        labelVendaVista.setForeground(new java.awt.Color(255, 255, 255));
        labelVendaVista.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labelVendaVista.setText("Venda À Vista");

        f1.setFont(new java.awt.Font("Tahoma", 1, 14));
        f1.setForeground(new java.awt.Color(255, 255, 255));
        f1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        f1.setText("(F1)");

        // Both lines stretch to the full tile width, so the centred text stays centred as the tile
        // widens.
        javax.swing.GroupLayout vendarapidaLayout = new javax.swing.GroupLayout(vendarapida);
        vendarapida.setLayout(vendarapidaLayout);
        vendarapidaLayout.setHorizontalGroup(
            vendarapidaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(labelVendaVista, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(f1, javax.swing.GroupLayout.DEFAULT_SIZE, 155, Short.MAX_VALUE)
        );
        // 31 px above the caption and at least 44 px below the key hint. The trailing gap can
        // grow, so extra height collects at the bottom.
        vendarapidaLayout.setVerticalGroup(
            vendarapidaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(vendarapidaLayout.createSequentialGroup()
                .addGap(31, 31, 31)
                .addComponent(labelVendaVista)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(f1)
                .addContainerGap(44, Short.MAX_VALUE))
        );

        // The order of the add calls sets the left-to-right order in the grid.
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

        labelCrediario.setFont(new java.awt.Font("Tahoma", 1, 14));
        labelCrediario.setForeground(new java.awt.Color(255, 255, 255));
        labelCrediario.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labelCrediario.setText("Crediario");

        f2.setFont(new java.awt.Font("Tahoma", 1, 14));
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
        // This tile uses a fixed 11 px gap between its lines and has no trailing container gap,
        // unlike the other tiles. Any spare height collects below f2.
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

        esc.setFont(new java.awt.Font("Tahoma", 1, 14));
        esc.setForeground(new java.awt.Color(255, 255, 255));
        esc.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        esc.setText("(Esc)");

        labelCancelar.setFont(new java.awt.Font("Tahoma", 1, 14));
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
        // The listener methods appear in a different order here, but the order has no effect on
        // dispatch.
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

        labelConsultarPreco.setFont(new java.awt.Font("Tahoma", 1, 14));
        labelConsultarPreco.setForeground(new java.awt.Color(255, 255, 255));
        labelConsultarPreco.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labelConsultarPreco.setText("Consultar Preço");

        f7.setFont(new java.awt.Font("Tahoma", 1, 14));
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

        f8.setFont(new java.awt.Font("Tahoma", 1, 14));
        f8.setForeground(new java.awt.Color(255, 255, 255));
        f8.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        f8.setText("(F8)");

        labelMovimentoCaixa.setFont(new java.awt.Font("Tahoma", 1, 14));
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

        labelSangriaSuprimento.setFont(new java.awt.Font("Tahoma", 1, 14));
        labelSangriaSuprimento.setForeground(new java.awt.Color(255, 255, 255));
        labelSangriaSuprimento.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // HTML text lets the label wrap onto two lines. The vertical group fixes its height at 35
        // px to hold both lines at this font size.
        labelSangriaSuprimento.setText("<html>Sangria<br>Suprimento</html>");

        f10.setFont(new java.awt.Font("Tahoma", 1, 14));
        f10.setForeground(new java.awt.Color(255, 255, 255));
        f10.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        f10.setText("(F10)");

        javax.swing.GroupLayout sangriaSuprimentoLayout = new javax.swing.GroupLayout(sangriaSuprimento);
        sangriaSuprimento.setLayout(sangriaSuprimentoLayout);
        // Unlike the other tiles, this label is added without stretching. It keeps its preferred
        // width at the leading edge, while f10 spans the whole tile.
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

        // A 1 px black line on the left edge only.
        painelFinalizarVenda.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 1, 0, 0, new java.awt.Color(0, 0, 0)));
        // One row of two equal cells: the status panel on the left half, the finish-sale tile on
        // the right half.
        painelFinalizarVenda.setLayout(new java.awt.GridLayout(1, 0));

        // Bottom and right lines separate the status area from the finish-sale tile.
        painelCaixaLivre.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 1, new java.awt.Color(0, 0, 0)));

        labelStatusLegenda.setFont(new java.awt.Font("Arial", 1, 36));
        labelStatusLegenda.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labelStatusLegenda.setText("CAIXA LIVRE");

        javax.swing.GroupLayout painelCaixaLivreLayout = new javax.swing.GroupLayout(painelCaixaLivre);
        painelCaixaLivre.setLayout(painelCaixaLivreLayout);
        painelCaixaLivreLayout.setHorizontalGroup(
            painelCaixaLivreLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(labelStatusLegenda, javax.swing.GroupLayout.DEFAULT_SIZE, 481, Short.MAX_VALUE)
        );
        // The gap above can grow and a fixed 20 px sits below, which keeps the status text near
        // the bottom edge.
        painelCaixaLivreLayout.setVerticalGroup(
            painelCaixaLivreLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, painelCaixaLivreLayout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(labelStatusLegenda)
                .addGap(20, 20, 20))
        );

        painelFinalizarVenda.add(painelCaixaLivre);

        finalizarVenda.setBackground(new java.awt.Color(45, 105, 145));
        // A 4 px white line drawn inside the tile's bounds, so it takes space from the content
        // area.
        finalizarVenda.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(255, 255, 255), 4));
        finalizarVenda.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                finalizarVendaMouseClicked(evt);
            }
        });
        // Key events reach this listener only while finalizarVenda holds keyboard focus. Nothing
        // in this method gives it focus.
        finalizarVenda.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                finalizarVendaKeyPressed(evt);
            }
        });

        labelFinalizarVenda.setFont(new java.awt.Font("Tahoma", 1, 18));
        labelFinalizarVenda.setForeground(new java.awt.Color(255, 255, 255));
        labelFinalizarVenda.setText("Finalizar Venda (F3)");

        valortotalvenda.setFont(new java.awt.Font("Tahoma", 1, 18));
        valortotalvenda.setForeground(new java.awt.Color(255, 255, 255));
        // pack() measures labels using these starting texts. A much longer value set later can be
        // cut off, or can change the layout on the next revalidation.
        valortotalvenda.setText("R$ 0,00");

        javax.swing.GroupLayout finalizarVendaLayout = new javax.swing.GroupLayout(finalizarVenda);
        finalizarVenda.setLayout(finalizarVendaLayout);
        // The 157 px preferred gap can grow, pushing the total to the right edge with a 45 px
        // margin.
        finalizarVendaLayout.setHorizontalGroup(
            finalizarVendaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(finalizarVendaLayout.createSequentialGroup()
                .addGap(24, 24, 24)
                .addComponent(labelFinalizarVenda)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 157, Short.MAX_VALUE)
                .addComponent(valortotalvenda)
                .addGap(45, 45, 45))
        );
        // Baseline alignment keeps the caption and the total on one text line even though they are
        // two components.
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

        // Left and right lines only, which continue the vertical borders of the products panel
        // above.
        painelTotais.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 1, 0, 1, new java.awt.Color(0, 0, 0)));
        // Split into two equal halves like painelFinalizarVenda, so the right-hand totals line up
        // above the finish-sale tile.
        painelTotais.setLayout(new java.awt.GridLayout(1, 0));

        // An empty filler with a preferred size of 481 x 56 that keeps the left half of the totals
        // row blank.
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

        jLabel21.setFont(new java.awt.Font("Tahoma", 0, 16));
        jLabel21.setForeground(new java.awt.Color(120, 144, 156));
        jLabel21.setText("Quantidade");

        quantidadeTotal.setFont(new java.awt.Font("Tahoma", 0, 16));
        quantidadeTotal.setText("0");

        labeldesconto1.setFont(new java.awt.Font("Tahoma", 0, 16));
        labeldesconto1.setForeground(new java.awt.Color(120, 144, 156));
        labeldesconto1.setText("Acréscimo R$");

        acrescimoVenda.setFont(new java.awt.Font("Tahoma", 0, 16));
        acrescimoVenda.setText("0,00");

        labeldesconto.setFont(new java.awt.Font("Tahoma", 0, 16));
        labeldesconto.setForeground(new java.awt.Color(120, 144, 156));
        labeldesconto.setText("Desconto R$");

        descontoVenda.setFont(new java.awt.Font("Tahoma", 0, 16));
        descontoVenda.setText("0,00");

        javax.swing.GroupLayout painelValoresQuantidadeLayout = new javax.swing.GroupLayout(painelValoresQuantidade);
        painelValoresQuantidade.setLayout(painelValoresQuantidadeLayout);
        // The quantity, surcharge and discount values have fixed widths of 30, 68 and 45 px. A
        // JLabel whose text is wider than its fixed width is shown cut short with an ellipsis, so
        // larger amounts can be cut off. The trailing container gap of at least 154 px takes up
        // any extra width.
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
                        .addComponent(labeldesconto1)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(acrescimoVenda, javax.swing.GroupLayout.PREFERRED_SIZE, 68, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(labeldesconto)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(descontoVenda, javax.swing.GroupLayout.PREFERRED_SIZE, 45, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(154, Short.MAX_VALUE))
        );
        // The quantity line is at the top and the surcharge/discount line at the bottom; the gap
        // between them takes any spare height.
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
                        .addComponent(labeldesconto1)
                        .addComponent(acrescimoVenda)))
                .addContainerGap())
        );

        painelTotais.add(painelValoresQuantidade);

        // Top, left and right lines; the bottom edge is left open because painelTotais sits
        // directly below with a 0 px gap.
        painelProdutos.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 1, 0, 1, new java.awt.Color(0, 0, 0)));
        // Two equal cells: the input column on the left and the item list on the right.
        painelProdutos.setLayout(new java.awt.GridLayout(1, 0));

        codigoproduto.setFont(new java.awt.Font("Tahoma", 0, 24));
        codigoproduto.setForeground(new java.awt.Color(0, 204, 204));
        codigoproduto.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        // An empty 1 px border replaces the default field border, so the field shows no frame.
        codigoproduto.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        codigoproduto.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                codigoprodutoKeyPressed(evt);
            }
        });

        labelQuantidade.setFont(new java.awt.Font("Tahoma", 0, 18));
        labelQuantidade.setText("Quantidade");

        quantidade.setFont(new java.awt.Font("Tahoma", 0, 18));
        quantidade.setForeground(new java.awt.Color(0, 204, 204));
        // The quantity field starts at "1" and the item value at "0,00". Both are plain text, so
        // any numeric use has to parse these strings.
        quantidade.setText("1");
        quantidade.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        quantidade.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                quantidadeKeyPressed(evt);
            }
        });

        labelValorItem.setFont(new java.awt.Font("Tahoma", 0, 18));
        labelValorItem.setText("Valor do Item");

        valorproduto.setFont(new java.awt.Font("Tahoma", 0, 18));
        valorproduto.setForeground(new java.awt.Color(0, 204, 204));
        valorproduto.setText("0,00");
        valorproduto.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        valorproduto.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                valorprodutoKeyPressed(evt);
            }
        });

        // No border, so the tile strip blends into painelModulo.
        scrollPainelTipoQuarto.setBorder(null);
        // The strip is fixed at 60 px high in painelModulo and its grid has a single row, so it
        // can only grow sideways. Turning off the vertical bar leaves the default horizontal bar
        // as the only way to reach tiles that overflow.
        scrollPainelTipoQuarto.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

        // One row with unlimited columns: every component added here sits side by side, all at
        // equal width.
        painelTipoQuarto.setLayout(new java.awt.GridLayout(1, 0));
        scrollPainelTipoQuarto.setViewportView(painelTipoQuarto);

        scrollTabelaQuarto.setFont(new java.awt.Font("Tahoma", 0, 14));

        tabelaQuartos.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        tabelaQuartos.setFont(new java.awt.Font("Tahoma", 0, 14));
        // This model has no columns and no rows, so the table shows nothing until a model with
        // columns is set on it.
        tabelaQuartos.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        // 20 px rows for the small 14 pt font, compared with 48 px in the main item table.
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
        // The code field and the value row are each fixed at 35 px. painelModulo stretches to fill
        // the height left below them.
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

        // Added first, so it takes the left cell.
        painelProdutos.add(informeProdutos);

        tabela.setFont(new java.awt.Font("Arial", 0, 16));
        // Same as tabelaQuartos: no columns and no rows until another model is set.
        tabela.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        // Tall 48 px rows with no grid lines. The dark selection colour is the only thing
        // separating a selected row from the rest.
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

        // Added second, so it takes the right cell.
        painelProdutos.add(listagemProdutos);

        identificarCliente.setFont(new java.awt.Font("Tahoma", 0, 18));
        identificarCliente.setForeground(new java.awt.Color(120, 144, 156));
        // Only clicks are wired to this caption; the F9 shown in its text has no key binding
        // registered in this method.
        identificarCliente.setText("Cliente (F9)");
        identificarCliente.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                identificarClienteMouseClicked(evt);
            }
        });

        nomeCliente.setFont(new java.awt.Font("Tahoma", 0, 18));
        // The starting customer name that is shown before any customer is chosen.
        nomeCliente.setText("Consumidor final");

        painelCabecalho.setBackground(new java.awt.Color(45, 105, 145));

        paineloperacoes.setFont(new java.awt.Font("Tahoma", 0, 18));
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

        jLabel23.setFont(new java.awt.Font("Tahoma", 0, 18));
        jLabel23.setForeground(new java.awt.Color(240, 240, 240));
        jLabel23.setText("Caixa:");

        codigoCaixa.setFont(new java.awt.Font("Tahoma", 0, 18));
        codigoCaixa.setForeground(new java.awt.Color(240, 240, 240));
        codigoCaixa.setText("0");

        jLabel25.setFont(new java.awt.Font("Tahoma", 0, 18));
        jLabel25.setForeground(new java.awt.Color(240, 240, 240));
        jLabel25.setText("Usuário:");

        nomeusuario.setFont(new java.awt.Font("Tahoma", 0, 18));
        nomeusuario.setForeground(new java.awt.Color(240, 240, 240));
        nomeusuario.setText("admin");

        turnoSequencial.setFont(new java.awt.Font("Tahoma", 0, 18));
        turnoSequencial.setForeground(new java.awt.Color(240, 240, 240));
        turnoSequencial.setText("Turno: 1");

        dataAtual.setFont(new java.awt.Font("Tahoma", 0, 18));
        dataAtual.setForeground(new java.awt.Color(240, 240, 240));
        dataAtual.setText("Data atual: 00/00/0000");

        jLabel1.setFont(new java.awt.Font("Tahoma", 0, 18));
        jLabel1.setForeground(new java.awt.Color(240, 240, 240));
        jLabel1.setText("Numeração: ");

        numeracao.setFont(new java.awt.Font("Tahoma", 0, 18));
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
        // Every header label shares one baseline row with no top gap. The bottom gap has a minimum
        // of 0 and can grow.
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

        cancelar_itens.setFont(new java.awt.Font("Tahoma", 0, 18));
        // Red marks the item-cancel caption apart from the cyan discount caption next to it.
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

        desconto_total.setFont(new java.awt.Font("Tahoma", 0, 18));
        desconto_total.setForeground(new java.awt.Color(0, 204, 204));
        // Right alignment keeps the text next to cancelar_itens as the label stretches.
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
        // A minimum of 89 x 26 keeps the footer visible when the frame shrinks.
        painelRodape.setMinimumSize(new java.awt.Dimension(89, 26));

        lbCertificado.setFont(new java.awt.Font("Tahoma", 0, 18));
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
        // Only 2 px above and below, so the footer height is close to one line of 18 pt text.
        painelRodapeLayout.setVerticalGroup(
            painelRodapeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, painelRodapeLayout.createSequentialGroup()
                .addGap(2, 2, 2)
                .addComponent(lbCertificado)
                .addGap(2, 2, 2))
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, the header and footer run edge to edge with no container gap, while the
        // middle rows sit inside the default container gaps. The products and totals panels have a
        // minimum width of 0, so they give way when the frame narrows rather than setting the
        // frame's width.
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
        // In the vertical direction, painelProdutos is the only row that can stretch. Totals (56),
        // the finish bar (56) and the function tiles (103) are fixed heights, and the header and
        // footer keep their preferred heights. For example, 56 + 56 + 103 + the 17 px gap is 232
        // px before the header, client row and footer are counted, so any extra height goes to the
        // product area.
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

        // Forces cancelar_itens and desconto_total to the same height, taken from the taller of
        // the two. This keeps the two clickable captions level on their shared baseline row.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {cancelar_itens, desconto_total});

        // pack() sizes the frame from every component's preferred size, so it has to run after all
        // layouts are set. setLocationRelativeTo(null) centres the window on the screen using its
        // current size, so it must follow pack(); called earlier, it would centre a zero-sized
        // frame and the packed window would hang down and to the right.
        pack();
        setLocationRelativeTo(null);
    }
}
