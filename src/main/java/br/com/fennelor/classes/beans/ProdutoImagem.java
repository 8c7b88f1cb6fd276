package br.com.fennelor.classes.beans;

/**
 * The picture of a product, as raw image bytes.
 */
public class ProdutoImagem {

    private byte[] imagem;

    public byte[] getImagem() {
        return imagem;
    }

    public void setImagem(byte[] imagem) {
        this.imagem = imagem;
    }

}
