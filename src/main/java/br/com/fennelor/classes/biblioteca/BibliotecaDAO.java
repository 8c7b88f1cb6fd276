/*
 * Generates source text by reflection over bean classes and prints it to standard output; nothing
 * here touches a database. The first class passed names the bean, while every class in the varargs
 * array adds its own declared fields in array order. createDAO assembles a whole DAO class from
 * the other generators: it derives the table name, then emits the save body twice, the delete
 * method, the find body and the find-all body twice. getFieldsClassToDatabase prints a matching
 * table definition. All generators map field types alike, testing Class.toString with contains in
 * a fixed order: String, int, BigDecimal, LocalDateTime, boolean, and anything else as a reference
 * to another bean.
 */
package br.com.fennelor.classes.biblioteca;

import java.util.ArrayList;
import java.util.List;

public class BibliotecaDAO {
    
    /**
     * Prints the body of a get method that loads one row into a new bean. params must hold at
     * least one entry. Its first element, upper-cased, is the WHERE column, and every element is
     * printed as a setString argument expression. tableName is pasted into the SQL text as is.
     */
    public static void createDAOFind(List params, String tableName, Class ... classes) {
        
        java.lang.reflect.Field[] declaredFields;
        
        Class classe = classes[0];
        String param = params.get(0).toString().toUpperCase();
        String classeName = classe.getSimpleName();
        String classeSimpleName = classe.getSimpleName().toLowerCase();
        
        // The printed body opens its own connection through ConexaoBancoCaixa and binds through
        // this.statment, a field that the DAO class header declares.
        System.out.println("try{\n" + 
                             classeName + " " + classeSimpleName + " = new " +classeName+"();\n" + 
                             "this.conexao = ConexaoBancoCaixa.conexao();\n" +
                             "ResultSet rs;\n" +
                             "String sql = \"SELECT * FROM " + tableName + " WHERE " + param + " = ?\";\n\n" +
                             "this.statment = conexao.prepareStatement(sql);\n");
        
        int index = 1;
        // Bind indexes start at 1; with params ["codigo"] this prints setString(1, codigo).
        for(int i = 0; i < params.size(); i++){
            System.out.println("this.statment.setString("+ index +", "+ params.get(i) +");");
            index++;
        }
        
        System.out.println("rs = this.statment.executeQuery();\nif (rs.next()) {\n");
        
        // getDeclaredFields returns every declared field, static and private ones included, so
        // each gets a setter line. The setter is the field name with its first letter upper-cased,
        // and the column is the whole name upper-cased: field nomeFantasia gives setNomeFantasia
        // and column NOMEFANTASIA.
        for (Class subclasse : classes) {
            declaredFields = subclasse.getDeclaredFields();
            for (int i = 1; i <= declaredFields.length; i++) {
                java.lang.reflect.Field field = declaredFields[i -1];
                String name = field.getName();
                String type = field.getType().toString();
                
                if (type.contains("java.lang.String")) {
                    System.out.println(classeSimpleName + ".set" + Character.toUpperCase(field.getName().charAt(0)) + name.substring(1) + "(rs.getString(\""+ field.getName().toUpperCase() +"\"));");
                }else if(type.contains("int")){
                    System.out.println(classeSimpleName + ".set" + Character.toUpperCase(field.getName().charAt(0)) + name.substring(1) + "(rs.getInt(\""+ field.getName().toUpperCase() +"\"));");
                }else if(type.contains("java.math.BigDecimal")){
                    System.out.println(classeSimpleName + ".set" + Character.toUpperCase(field.getName().charAt(0)) + name.substring(1) + "(rs.getBigDecimal(\""+ field.getName().toUpperCase() +"\"));");
                }else if(type.contains("java.time.LocalDateTime")){
                    // The emitted code keeps a null column null. Otherwise it parses only the
                    // first 19 characters, the width of yyyy-MM-dd HH:mm:ss, dropping any
                    // fractional seconds in the column text.
                    System.out.println(classeSimpleName + ".set" + Character.toUpperCase(field.getName().charAt(0)) + name.substring(1) + "(rs.getString(\""+ field.getName().toUpperCase() +"\") != null ? (BibliotecaDatas.parse(rs.getString(\"" + field.getName().toUpperCase()  + "\").substring(0, 19), \"yyyy-MM-dd HH:mm:ss\")) : null);");
                }else if(type.contains("boolean")){
                    // Booleans are stored as text, with "S" read as true; createDAOSave writes the
                    // same S/N convention.
                    System.out.println(classeSimpleName + ".set" + Character.toUpperCase(field.getName().charAt(0)) + name.substring(1) + "(rs.getString(\""+ field.getName().toUpperCase() +"\").equals(\"S\"));");
                }else{
                    // Any other type is read through a fresh DAO named after the field's type,
                    // which must exist and offer get(String).
                    String dao = "(new " + field.getType().getSimpleName() + "DAO().get(";
                    System.out.println(classeSimpleName + ".set" + Character.toUpperCase(field.getName().charAt(0)) + name.substring(1) + dao + "rs.getString(\"" + field.getName().toUpperCase() + "\")));");
                }
            }
        }
        
        // Closes the if and the try; the brace of the enclosing method is printed by createDAO.
        System.out.println("\nreturn "+classeSimpleName+";\n" +
                            "}\n" +
                            "} catch (ClassNotFoundException | SQLException ex) {\n" +
                            "JOptionPane.showMessageDialog(null, \"Erro (1):\\n\" + ex, \"Erro\", JOptionPane.ERROR_MESSAGE);\n" +
                            "} finally {\n" +
                            "try {\n" +
                            "this.conexao.close();\n" +
                            "this.statment.close();\n" +
                            "} catch (SQLException ex) {\n" +
                            "JOptionPane.showMessageDialog(null, \"Erro (2):\\n\" + ex);\n" +
                            "}\n" +
                            "\n" +
                            "}\n" +
                            "return null;\n" +
                            "\n");
    }
    
    /**
     * Prints the body of a method that returns every matching row as a list. An empty params list
     * prints no WHERE clause, as used for listar. Otherwise the first entry names the single
     * filter column, as for listarFiltro.
     */
    public static void createDAOFindAll(List params, String tableName, Class ... classes) {
        java.lang.reflect.Field[] declaredFields;
        
        Class classe = classes[0];
        String param = (params.isEmpty())? "" : " WHERE " + params.get(0).toString().toUpperCase() + " = ?";
        String classeName = classe.getSimpleName();
        String classeSimpleName = classe.getSimpleName().toLowerCase();
        
        System.out.println("List<" + classeName + "> lista = new ArrayList<>();");
        System.out.println("try{\n" +
                             "this.conexao = ConexaoBancoCaixa.conexao();\n" +
                             "ResultSet rs;\n" +
                             "String sql = \"SELECT * FROM " + tableName + param + "\";\n\n" +
                             "this.statment = conexao.prepareStatement(sql);\n");
        
        int index = 1;
        for(int i = 0; i < params.size(); i++){
            System.out.println("this.statment.setString("+ index +", "+ params.get(i) +");");
            index++;
        }
        
        System.out.println("rs = this.statment.executeQuery();");
        // Records the lower-cased DAO names already declared, so two fields of the same referenced
        // type share one DAO variable instead of printing a duplicate declaration.
        List<String> daosDeclarados = new ArrayList<>();
                             
        for (Class subclasse : classes) {
            declaredFields = subclasse.getDeclaredFields();
            for (int i = 1; i <= declaredFields.length; i++) {
                java.lang.reflect.Field field = declaredFields[i -1];
                String type = field.getType().toString();
                if(!type.contains("java.lang.String") && !type.contains("int") && !type.contains("java.math.BigDecimal") && !type.contains("java.time.LocalDateTime") && !type.contains("boolean")){
                    // Upper-casing the first letter and later lower-casing the whole name gives
                    // the same variable name that the loop below builds. For example, type Cidade
                    // gives "CidadeDAO cidadeDAO = new CidadeDAO();".
                    String nameDAO = Character.toUpperCase(field.getType().getSimpleName().charAt(0))+field.getType().getSimpleName().substring(1);
                    if(!daosDeclarados.contains(nameDAO.toLowerCase())){
                        daosDeclarados.add(nameDAO.toLowerCase());
                        System.out.println(nameDAO +"DAO " + nameDAO.toLowerCase() +"DAO = new "+ nameDAO +"DAO();");
                    }
                }
            }
        }
        
        // DAO variables are declared before the loop so one instance serves every row, while a new
        // bean is built for each row.
        System.out.println("\nwhile (rs.next()) {\n");
        System.out.println(classeName + " " + classeSimpleName +" = new "+ classeName +"();\n");
        
        for (Class subclasse : classes) {
            declaredFields = subclasse.getDeclaredFields();
            for (int i = 1; i <= declaredFields.length; i++) {
                java.lang.reflect.Field field = declaredFields[i -1];
                String name = field.getName();
                String type = field.getType().toString();
                
                if (type.contains("java.lang.String")) {
                    System.out.println(classeSimpleName + ".set" + Character.toUpperCase(field.getName().charAt(0)) + name.substring(1) + "(rs.getString(\"" + field.getName().toUpperCase() + "\"));");
                }else if(type.contains("int")){
                    System.out.println(classeSimpleName + ".set" + Character.toUpperCase(field.getName().charAt(0)) + name.substring(1) + "(rs.getInt(\"" + field.getName().toUpperCase() + "\"));");
                }else if(type.contains("java.math.BigDecimal")){
                    System.out.println(classeSimpleName + ".set" + Character.toUpperCase(field.getName().charAt(0)) + name.substring(1) + "(rs.getBigDecimal(\""+ field.getName().toUpperCase() +"\"));");
                }else if(type.contains("java.time.LocalDateTime")){
                    System.out.println(classeSimpleName + ".set" + Character.toUpperCase(field.getName().charAt(0)) + name.substring(1) + "(rs.getString(\""+ field.getName().toUpperCase() +"\") != null ? (BibliotecaDatas.parse(rs.getString(\"" + field.getName().toUpperCase()  + "\").substring(0, 19), \"yyyy-MM-dd HH:mm:ss\")) : null);");
                }else if(type.contains("boolean")){
                    System.out.println(classeSimpleName + ".set" + Character.toUpperCase(field.getName().charAt(0)) + name.substring(1) + "(rs.getString(\"" + field.getName().toUpperCase()  + "\").equals(\"S\"));");
                }else{
                    // Uses the DAO variable declared above rather than creating one for each row.
                    String dao = "(" + field.getType().getSimpleName().toLowerCase() + "DAO.get(";
                    System.out.println(classeSimpleName + ".set" + Character.toUpperCase(field.getName().charAt(0)) + name.substring(1) + dao + "rs.getString(\"" + field.getName().toUpperCase()  + "\")));");
                }
            }
        }
        
        System.out.println("\nlista.add("+classeSimpleName+");\n" +
                            "}\n" +
                            "} catch (ClassNotFoundException | SQLException ex) {\n" +
                            "JOptionPane.showMessageDialog(null, \"Erro (1):\\n\" + ex, \"Erro\", JOptionPane.ERROR_MESSAGE);\n" +
                            "} finally {\n" +
                            "try {\n" +
                            "this.conexao.close();\n" +
                            "this.statment.close();\n" +
                            "} catch (SQLException ex) {\n" +
                            "JOptionPane.showMessageDialog(null, \"Erro (2):\\n\" + ex);\n" +
                            "}\n" +
                            "\n" +
                            "}\n" +
                            "return lista;\n" +
                            "\n");
    }
    
    /**
     * Prints the bind section of an insert or update body. The SQL text is printed empty, and the
     * statement written there must use placeholders in the order of the declared fields.
     */
    public static void createDAOSave(int quantPK, Class ... classes) {
        
        java.lang.reflect.Field[] declaredFields;
        
        Class classe = classes[0];
        String classeName = classe.getSimpleName().toLowerCase();
        
        System.out.println("try{\n" + 
                              "this.conexao = ConexaoBancoCaixa.conexao();\n" + 
                              "String sql = \"\";\n\n" + 
                              "this.statment = conexao.prepareStatement(sql);\n");
        
        // Indexes start at 1 - quantPK and rise by one per field, so the first field bound at 1 is
        // field quantPK + 1. With quantPK 1 and fields codigo, nome, the indexes are 0 and 1. With
        // quantPK 2 and fields codigo, empresa, nome, they are -1, 0 and 1.
        int index = 1 - quantPK;
        for (Class subclasse : classes) {
            declaredFields = subclasse.getDeclaredFields();
            for (java.lang.reflect.Field field : declaredFields) {
                String name = field.getName();
                String type = field.getType().toString();
                if(type.contains("java.lang.String")){
                    System.out.println("this.statment.setString(" + index + ", " + classeName + ".get" + Character.toUpperCase(field.getName().charAt(0)) + name.substring(1) + "());");
                }else if(type.contains("int")){
                    System.out.println("this.statment.setInt(" + index + ", " + classeName + ".get" + Character.toUpperCase(field.getName().charAt(0)) + name.substring(1) + "());");
                }else if(type.contains("java.math.BigDecimal")){
                    System.out.println("this.statment.setBigDecimal(" + index + ", " + classeName + ".get" + Character.toUpperCase(field.getName().charAt(0)) + name.substring(1) + "());");
                }else if(type.contains("java.time.LocalDateTime")){
                    System.out.println("this.statment.setString(" + index + ", BibliotecaDatas.format("+ classeName + ".get" + Character.toUpperCase(field.getName().charAt(0)) + name.substring(1) + "(), \"yyyy-MM-dd HH:mm:ss\"));");
                }else if(type.contains("boolean")){
                    // Boolean fields are read through an is-prefixed getter and written as "S" or
                    // "N".
                    System.out.println("this.statment.setString(" + index + ", " + classeName + ".is" + Character.toUpperCase(field.getName().charAt(0)) + name.substring(1) + "() == true ? \"S\" : \"N\");");
                }else{
                    // Other types are bound as the referenced bean's getCodigo() result, so such a
                    // type must expose an int code; getFieldsClassToDatabase gives these columns
                    // INTEGER.
                    System.out.println("this.statment.setInt(" + index + ", " + classeName + ".get" + Character.toUpperCase(field.getName().charAt(0)) + name.substring(1) + "().getCodigo());");
                }
                // The index advances for every field, whichever branch printed it.
                index++;
            }
        }
        
        System.out.println("\nthis.statment.executeUpdate();\n" +
                              "return true;\n" +
                              "} catch (ClassNotFoundException | SQLException ex) {\n" +
                              "JOptionPane.showMessageDialog(null, \"Erro (1) ao Inserir:\\n\" + ex, \"Erro\", JOptionPane.ERROR_MESSAGE);\n" +
                              "} finally {\n" +
                              "try {\n" +
                              "this.conexao.close();\n" +
                              "this.statment.close();\n" +
                              "} catch (SQLException ex) {\n" +
                              "JOptionPane.showMessageDialog(null, \"Erro (2) ao Inserir:\\n\" + ex);\n" +
                              "}\n" +
                              "\n" +
                              "}\n" +
                              "return false;\n" +
                              "\n");
    }

    /**
     * Prints a complete excluir method that deletes by one column, bound from the codigo argument.
     * It relies on the conexao, statment and logger fields that createDAO prints into the class
     * header.
     */
    public static void createDAODelete(String tableName, String param) {
        
        System.out.println("\n"
                + "\n"
                + "@Override\n"
                + "    public boolean excluir(String codigo) {\n"
                + "        try {\n"
                + "            this.conexao = ConexaoBancoCaixa.conexao();\n"
                + "            String sql = \"DELETE FROM " +tableName+ " WHERE " + param + " = ?;\";\n\n"
                + "            this.statment = conexao.prepareStatement(sql);\n"
                + "            this.statment.setString(1, codigo);\n"
                + "            this.statment.executeUpdate();\n"
                + "\n"
                + "            return true;\n"
                + "\n"
                + "        } catch (ClassNotFoundException | SQLException ex) {\n"
                + "            JOptionPane.showMessageDialog(null, \"Erro (1): O registro já esta vinculado!\", \"Erro\", JOptionPane.ERROR_MESSAGE);\n"
                + "            logger.error(ex);\n"
                + "        } finally {\n"
                + "            try {\n"
                + "                this.conexao.close();\n"
                + "                this.statment.close();\n"
                + "            } catch (SQLException ex) {\n"
                + "                JOptionPane.showMessageDialog(null, \"Erro (2): \" + ex);\n"
                + "                logger.error(ex);\n"
                + "            }\n"
                + "        }\n"
                + "        return false;\n"
                + "    }");
    }
    
    /**
     * Prints a whole DAO class for classes[0]. params must not be empty: its first entry is the
     * key column for delete, find and filter, and also the parameter name of get and listarFiltro.
     * The insert body is generated with quantPK 1 and the update body with the given quantPK.
     */
    public static void createDAO(boolean imports,int quantPK, List params, Class ... classes) {
        
        Class classe = classes[0];
        // Splitting before each capital letter turns the class name into the table name.
        // CidadeIbge becomes Cidade and Ibge, then CIDADE_IBGE_, and finally CIDADE_IBGE once the
        // trailing underscore is cut.
        String[] listClassNames = classe.getSimpleName().split("(?=[A-Z])");
        String nameFinal = "";
        for(String name : listClassNames){
            nameFinal += name+"_";
        }
        String tableName = nameFinal.toUpperCase().substring(0, nameFinal.length() - 1); 
        String classeName = classe.getSimpleName();
        String classeSimpleName = classe.getSimpleName().toLowerCase();
        
        if(imports){
            System.out.println("import br.com.fennelor.classes.configuracao.ConexaoBancoCaixa;\n" +
                                "import br.com.fennelor.classes.interfaces.DAO;\n" +
                                "import java.sql.Connection;\n" +
                                "import java.sql.PreparedStatement;\n" +
                                "import java.sql.ResultSet;\n" +
                                "import java.sql.SQLException;\n" +
                                "import java.util.ArrayList;\n" +
                                "import java.util.List;\n" +
                                "import javax.swing.JOptionPane;\n" +
                                "import org.apache.log4j.Logger;");
        }
        
        System.out.println("public class " + classeName + "DAO implements DAO<" + classeName + ">{\n\n");
        
        // These fields are the shared state that every generated method body opens, uses and
        // closes.
        System.out.println("private Connection conexao;\n" +
                            "private PreparedStatement statment;\n" +
                            "static Logger logger = Logger.getLogger("+ classeName +"DAO.class);\n");
        
        System.out.println("@Override\n" + 
                            "public boolean inserir("+ classeName +" "+ classeSimpleName +") {\n");
        
        createDAOSave(1, classes);
        
        System.out.println("}\n\n");
        
        System.out.println("@Override\n" + 
                            "public boolean alterar("+ classeName +" "+ classeSimpleName +") {\n");
        
        createDAOSave(quantPK, classes);
        
        System.out.println("}\n");
        
        createDAODelete(tableName, params.get(0).toString());
        
        System.out.println("@Override\n" + 
                            "public "+ classeName + " get(String "+ params.get(0) +") {");
        
        createDAOFind(params, tableName, classes);
        
        System.out.println("}");
        
        System.out.println("@Override\n" + 
                            "public List<" + classeName + "> listar() {\n");
        
        // An empty list makes the generated listar select the whole table.
        createDAOFindAll(new ArrayList(), tableName, classes);
        
        System.out.println("}\n\n");
        
        System.out.println("@Override\n" + 
                            "public List<" + classeName + "> listarFiltro(String " + params.get(0) + "){\n");
        
        createDAOFindAll(params, tableName, classes);
        
        System.out.println("}\n\n" +
                            "}");
    }
    
    /**
     * Prints a RECREATE TABLE statement for the bean. It uses the same table-name rule as
     * createDAO and one column for each declared field of every class passed.
     */
    public static void getFieldsClassToDatabase( Class ... classes){
        
        java.lang.reflect.Field[] declaredFields;
        
        Class classe = classes[0];
        String[] listClassNames = classe.getSimpleName().split("(?=[A-Z])");
        String nameFinal = "";
        for(String name : listClassNames){
            nameFinal += name+"_";
        }
        String tableName = nameFinal.toUpperCase().substring(0, nameFinal.length() - 1); 
        
        System.out.println("RECREATE TABLE " + tableName + "(\n");
        // All fields are counted first so that only the last column omits its comma: with three
        // fields the separators are ",", "," and nothing.
        int totalCampos = 0;
        for(Class subclasse:classes){
            totalCampos += subclasse.getDeclaredFields().length;
        }
        int campo = 0;
        for(Class subclasse:classes){
            declaredFields = subclasse.getDeclaredFields();
            for(int i = 1; i <= declaredFields.length; i++){
                java.lang.reflect.Field field = declaredFields[i -1];
                String name = field.getName().toUpperCase();
                String type = field.getType().toString();
                String separador = (++campo < totalCampos) ? "," : "";
                
                if(type.contains("java.lang.String")){
                    System.out.println("\t"+name+"\t VARCHAR(255)"+separador);
                }else if(type.contains("int")){
                    System.out.println("\t"+name+"\t INTEGER"+separador);
                }else if(type.contains("java.math.BigDecimal")){
                    System.out.println("\t"+name+"\t NUMERIC(9,2)"+separador);
                }else if(type.contains("java.time.LocalDateTime")){
                    System.out.println("\t"+name+"\t TIMESTAMP"+separador);
                }else if(type.contains("boolean")){
                    // CHAR(1) holds the S or N that the generated DAOs read and write.
                    System.out.println("\t"+name+"\t CHAR(1)"+separador);
                }else{
                    // Reference fields become an INTEGER column holding the code that
                    // createDAOSave binds.
                    System.out.println("\t"+name+"\t INTEGER"+separador);
                }
            }
        }
        System.out.println("\n);");
        
    }
    
    /**
     * Builds the placeholder list of an INSERT, e.g. 3 gives "?, ?, ?".
     */
    public static String createQuestionParams(int quantidade) {
        // A count of 0 gives an empty string, and a negative count makes nCopies throw
        // IllegalArgumentException.
        return String.join(", ", java.util.Collections.nCopies(quantidade, "?"));
    }
    
}
