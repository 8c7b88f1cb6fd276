package br.com.fennelor.classes.beans;

/**
 * Address found for a postal code: street, district, city name and UF, filled by UtilsDAO.
 */
public class CEP {

    private String bairro;
    private String cidade;
    private String rua;
    private String uf;

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public String getCidade() {
        return cidade;
    }

    public void setCidade(String cidade) {
        this.cidade = cidade;
    }

    public String getRua() {
        return rua;
    }

    public void setRua(String rua) {
        this.rua = rua;
    }

    public String getUf() {
        return uf;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

}
