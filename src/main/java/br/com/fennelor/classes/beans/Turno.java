/*
 * Holds one shift's data as a plain mutable bean, filled either through a constructor or through
 * the no-argument constructor followed by setters, with no validation and no link kept between
 * fields.
 */
package br.com.fennelor.classes.beans;

/**
 * A shift record. codigo_ponto_venda and codigo_usuario hold whole PontoVenda and Usuario objects,
 * not numeric codes. Dates are kept as strings, and no format is checked here.
 */
public class Turno {
 
    /**
     * Primitive, so a shift whose key was never set reads as 0 rather than null; after
     * construction only setCodigo_turno changes it.
     */
    private int codigo_turno;
    private PontoVenda codigo_ponto_venda;
    private Usuario codigo_usuario;
    private String data;
    private String data_hora_inicio;
    private String data_hora_termino;
    /**
     * Free text; no set of allowed values is checked, so any string, empty or null, is stored as
     * given.
     */
    private String status;
    /**
     * Defaults to 0 when the no-argument constructor is used and no setter is called.
     */
    private int sequencial;

    //CONSTRUTORES
    public Turno() {
    }

    /**
     * Leaves codigo_turno at 0, so use this one for a shift that has no key yet.
     */
    public Turno(PontoVenda codigo_ponto_venda, Usuario codigo_usuario,
            String data, String data_hora_inicio, String data_hora_termino, String status, int sequencial) {
        this.codigo_ponto_venda = codigo_ponto_venda;
        this.codigo_usuario = codigo_usuario;
        this.data = data;
        this.data_hora_inicio = data_hora_inicio;
        this.data_hora_termino = data_hora_termino;
        this.status = status;
        this.sequencial = sequencial;
    }

    /**
     * Sets all eight fields, the key included; the PontoVenda and Usuario are stored by reference,
     * so later changes to those objects show through this shift.
     */
    public Turno(int codigo_turno, PontoVenda codigo_ponto_venda,
            Usuario codigo_usuario, String data, String data_hora_inicio, String data_hora_termino, String status, int sequencial) {
        this.codigo_turno = codigo_turno;
        this.codigo_ponto_venda = codigo_ponto_venda;
        this.codigo_usuario = codigo_usuario;
        this.data = data;
        this.data_hora_inicio = data_hora_inicio;
        this.data_hora_termino = data_hora_termino;
        this.status = status;
        this.sequencial = sequencial;
    }

    //GETTERS E SETTERS
    public int getCodigo_turno() {
        return codigo_turno;
    }

    public void setCodigo_turno(int codigo_turno) {
        this.codigo_turno = codigo_turno;
    }

    public PontoVenda getCodigo_ponto_venda() {
        return codigo_ponto_venda;
    }

    /**
     * Accepts null; nothing in this class requires a point of sale to be present.
     */
    public void setCodigo_ponto_venda(PontoVenda codigo_ponto_venda) {
        this.codigo_ponto_venda = codigo_ponto_venda;
    }

    public Usuario getCodigo_usuario() {
        return codigo_usuario;
    }

    /**
     * Replaces the stored reference without copying, so the caller and this shift share the same
     * Usuario object.
     */
    public void setCodigo_usuario(Usuario codigo_usuario) {
        this.codigo_usuario = codigo_usuario;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getData_hora_inicio() {
        return data_hora_inicio;
    }

    public void setData_hora_inicio(String data_hora_inicio) {
        this.data_hora_inicio = data_hora_inicio;
    }

    public String getData_hora_termino() {
        return data_hora_termino;
    }

    public void setData_hora_termino(String data_hora_termino) {
        this.data_hora_termino = data_hora_termino;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getSequencial() {
        return sequencial;
    }

    public void setSequencial(int sequencial) {
            // No range check: negative or repeated values are kept as given, so any ordering rule
            // must be enforced by the caller.
            this.sequencial = sequencial;
    }

    @Override
    public String toString() {
        // codigo_turno is left out, so two shifts that differ only by key print the same. Unset
        // objects print as "null".
        return "Turno{" + "codigo_ponto_venda=" + codigo_ponto_venda + ", codigo_usuario=" + codigo_usuario + ", data=" + data + ", data_hora_inicio=" + data_hora_inicio + ", data_hora_termino=" + data_hora_termino + ", status=" + status + ", sequencial=" + sequencial + '}';
    }

    
}
