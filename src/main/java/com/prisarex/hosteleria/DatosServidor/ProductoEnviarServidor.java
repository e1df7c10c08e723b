/*
 * Record of one product line for the server: name, size as an int and quantity, set once in the
 * constructor and only read through getters.
 */
package com.prisarex.hosteleria.DatosServidor;

public class ProductoEnviarServidor {
    private String nombre;
    private int tamanio;
    private int cantidad;

    public ProductoEnviarServidor(String nombre, int tamanio, int cantidad) {
        this.nombre = nombre;
        this.tamanio = tamanio;
        this.cantidad = cantidad;
    }

    public String getNombre() {
        return nombre;
    }

    public int getTamanio() {
        return tamanio;
    }

    public int getCantidad() {
        return cantidad;
    }
}
