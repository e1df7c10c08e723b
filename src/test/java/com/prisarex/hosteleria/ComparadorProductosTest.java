/*
 * Checks that ComparadorProductos orders products by title ignoring case: agua, Bayeta, bebida,
 * Cloro. A case-sensitive String order would give Bayeta, Cloro, agua, bebida, because uppercase
 * letters sort first.
 */
package com.prisarex.hosteleria;

import static org.junit.Assert.assertEquals;

import com.prisarex.hosteleria.Datos.Producto;
import com.prisarex.hosteleria.Utilidades.ComparadorProductos;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ComparadorProductosTest {
    @Test
    public void ordenaPorTituloSinDistinguirMayusculas() {
        List<Producto> productos = new ArrayList<>();
        for (String titulo : Arrays.asList("bebida", "Cloro", "agua", "Bayeta")) {
            // Image id 0 and a single size keep each product minimal, since the test only looks at
            // titles.
            productos.add(new Producto(titulo, 0, Collections.singletonList("Pack")));
        }
        productos.sort(new ComparadorProductos());

        List<String> titulos = new ArrayList<>();
        productos.forEach(producto -> titulos.add(producto.getTitulo()));
        assertEquals(Arrays.asList("agua", "Bayeta", "bebida", "Cloro"), titulos);
    }
}
