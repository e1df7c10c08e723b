/*
 * Persists app data in one private SharedPreferences file named "datos". It has string get and set
 * helpers and single-letter key constants for the customer's contact fields and the product list.
 * Gson turns a list of Producto into one JSON string stored under PRODUCTOS and back.
 */
package com.prisarex.hosteleria.Managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prisarex.hosteleria.Datos.Producto;

import java.util.ArrayList;
import java.util.List;

public class PreferencesManager {
    public static void setString(Context context, String nombre, String valor) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("datos", Context.MODE_PRIVATE);
        // apply() writes to disk asynchronously and reports no failure, but getString sees the new
        // value at once.
        sharedPreferences.edit().putString(nombre, valor).apply();
    }

    public static String getString(Context context, String nombre) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("datos", Context.MODE_PRIVATE);
        // Missing keys come back as an empty string, not null.
        return sharedPreferences.getString(nombre, "");
    }
    /**
     * Concatenated into the order signature by P_RealizarPedido.
     */
    public static final String CLAVE_PRIVADA_SERVIDOR = "CLAVE_PRIVADA_SERVIDOR_PLACEHOLDER";

    /**
     * Each key must stay distinct from the others, or one stored value overwrites another in the
     * shared file.
     */
    public static final String NOMBRE = "a";
    public static final String APELLIDOS = "b";
    public static final String DIRECCION = "c";
    public static final String LOCALIDAD = "d";
    public static final String PROVINCIA = "e";
    public static final String CODIGO_POSTAL = "f";
    public static final String EMAIL = "g";
    public static final String TELEFONO = "h";
    public static final String PRODUCTOS = "i";

    public static List<Producto> getListaProductos(Context context) {
        String productosString = PreferencesManager.getString(context, PreferencesManager.PRODUCTOS);
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type so Gson builds Producto
        // objects rather than maps.
        List<Producto> productos = gson.fromJson(productosString, new TypeToken<ArrayList<Producto>>() {
        }.getType());
        // Gson yields null when nothing has been stored yet, so callers get a modifiable empty
        // list instead.
        if (productos == null) {
            productos = new ArrayList<>();
        }
        return productos;
    }

    public static void putListaProductos(Context context, List<Producto> listaProductos) {
        Gson gson = new Gson();
        // Every field, including each product's current quantities, goes into the JSON, so saved
        // quantities come back on the next getListaProductos.
        String productosJSON = gson.toJson(listaProductos);
        PreferencesManager.setString(context, PreferencesManager.PRODUCTOS, productosJSON);
    }
}
