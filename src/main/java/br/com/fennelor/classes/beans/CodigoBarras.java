/*
 * Bean linking a barcode string to a Produto, with the multiplier and unit of measure held as
 * text. Three constructors give an empty bean, a bean with only the barcode, or a fully set bean.
 * Setters can change any field afterwards. toString prints only the product's code, which keeps
 * its output short.
 */
package br.com.fennelor.classes.beans;

public class CodigoBarras {
    
    private int codigo;
    private String codigo_barras;
    /**
     * Kept as a String, so no numeric parsing or range check happens in this class.
     */
    private String multiplicador;
    private String unidade_medida;
    private Produto produto;

    public CodigoBarras() {
    }

    /**
     * Leaves codigo at 0 and produto null, so toString then shows codigo=0 and produto=null.
     */
    public CodigoBarras(String codigo_barras) {
        this.codigo_barras = codigo_barras;
    }

    /**
     * Stores every argument as given, with no checks for null or empty barcode text.
     */
    public CodigoBarras(int codigo, String codigo_barras, String multiplicador, String unidade_medida, Produto produto) {
        this.codigo = codigo;
        this.codigo_barras = codigo_barras;
        this.multiplicador = multiplicador;
        this.unidade_medida = unidade_medida;
        this.produto = produto;
    }

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getCodigo_barras() {
        return codigo_barras;
    }

    public void setCodigo_barras(String codigo_barras) {
        this.codigo_barras = codigo_barras;
    }

    public String getMultiplicador() {
        return multiplicador;
    }

    public void setMultiplicador(String multiplicador) {
        this.multiplicador = multiplicador;
    }

    public String getUnidade_medida() {
        return unidade_medida;
    }

    public void setUnidade_medida(String unidade_medida) {
        this.unidade_medida = unidade_medida;
    }

    public Produto getProduto() {
        return produto;
    }

    public void setProduto(Produto produto) {
        this.produto = produto;
    }

    @Override
    public String toString() {
        // Prints only the product's code, not the whole Produto. If produto is not set, it
        // prints null.
        return "CodigoBarras{" + "codigo=" + codigo + ", codigo_barras=" + codigo_barras + ", multiplicador=" + multiplicador + ", unidade_medida=" + unidade_medida + ", produto=" + (produto == null ? null : produto.getCodigo()) + '}';
    }
    
    
}
