/*
 * Holds one catalogue product: a title, an image resource id, up to five size labels and a
 * parallel list of ordered quantities, one per size index. The quantity dialog in ViewManager
 * reads and replaces the quantities. getStringCantidades turns them into a readable summary, and
 * esVacio tells whether anything is ordered. PreferencesManager stores whole lists of these
 * objects as one JSON string.
 */
package com.prisarex.hosteleria.Datos;

import java.util.Arrays;
import java.util.List;

public class Producto {
    private String titulo;
    private int recurso_imagen;
    private List<String> tamanios;
    /**
     * Starts as five zeros in a fixed-size list from Arrays.asList, so set works but add or remove
     * would throw. setCantidades replaces it with a list sized to the number of sizes.
     */
    private List<Integer> cantidades = Arrays.asList(0, 0, 0, 0, 0);

    public Producto(String titulo, int recurso_imagen, List<String> tamanios) {
        this.titulo = titulo;
        this.recurso_imagen = recurso_imagen;
        this.tamanios = tamanios;
    }

    public String getTitulo() {
        return titulo;
    }

    public int getRecurso_imagen() {
        return recurso_imagen;
    }

    public List<String> getTamanios() {
        return tamanios;
    }

    public List<Integer> getCantidades() {
        return cantidades;
    }

    /**
     * Builds one "size x quantity" line for each index whose quantity is non-zero, reading the
     * size label at the same index; with sizes [S, M] and quantities [2, 0] the result is "S x 2".
     */
    public String getStringCantidades() {
        String cantidadesString = "";
        if (cantidades.get(0) != 0)
            cantidadesString += tamanios.get(0) + " x " + cantidades.get(0) + "\n";
        // Indexes 1 to 4 are checked against the list's size because a list set by the quantity
        // dialog has only as many entries as there are sizes.
        if (cantidades.size() > 1) {
            if (cantidades.get(1) != 0)
                cantidadesString += tamanios.get(1) + " x " + cantidades.get(1) + "\n";
        }
        if (cantidades.size() > 2) {
            if (cantidades.get(2) != 0)
                cantidadesString += tamanios.get(2) + " x " + cantidades.get(2) + "\n";
        }
        if (cantidades.size() > 3) {
            if (cantidades.get(3) != 0)
                cantidadesString += tamanios.get(3) + " x " + cantidades.get(3) + "\n";
        }
        if (cantidades.size() > 4) {
            if (cantidades.get(4) != 0)
                cantidadesString += tamanios.get(4) + " x " + cantidades.get(4) + "\n";
        }
        //Quitamos el último salto de línea
        if (cantidadesString.length() > 1)
            cantidadesString = cantidadesString.substring(0, cantidadesString.length() - 1);
        return cantidadesString;
    }

    /**
     * Replaces the whole list; the quantity dialog passes a new list here rather than editing the
     * old one.
     */
    public void setCantidades(List<Integer> cantidades) { this.cantidades = cantidades; }

    /**
     * True when every quantity is zero, and also for an empty list.
     */
    public boolean esVacio() {
        for (Integer cantidad : cantidades) {
            if (cantidad != 0)
                return false;
        }
        return true;
    }
}
