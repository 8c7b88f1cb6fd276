package br.com.fennelor.classes.biblioteca;

import java.util.Map;

import org.json.JSONObject;

/**
 * JSON helpers on org.json, the same library that reads the files back.
 */
public class BibliotecaJson {

    /**
     * Each map entry becomes one member of a JSON object.
     */
    public static String mapToJson(Map<String, Object> map) {
        return new JSONObject(map).toString();
    }
}
