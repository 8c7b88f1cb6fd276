/*
 * Generic persistence contract for one bean type: insert, update, delete or fetch by a String
 * code, list all, or list by a filter value.
 */
package br.com.fennelor.classes.interfaces;

import java.util.List;

public interface DAO<T> {
    
    public boolean inserir(T bean);
    public boolean alterar(T bean);
    public boolean excluir(String codigo);
    public T get(String codigo);
    public List<T> listar();
    public List<T> listarFiltro(String valor);
    
}
