package com.prisarex.hosteleria.Utilidades;

import com.prisarex.hosteleria.Datos.Producto;

import java.util.Comparator;

/**
 * Sorts by title ignoring case, so "agua" comes before "Bebida". A null title throws.
 */
public class ComparadorProductos implements Comparator<Producto> {
    //Método sobreescrito para poder comparar los títulos de los productos
    @Override
    public int compare(Producto producto1, Producto producto2) {
        //compareToIgnoreCase quiere decir que no distingue entre mayúscula y minúscula
        return producto1.getTitulo().compareToIgnoreCase(producto2.getTitulo());
    }
}
