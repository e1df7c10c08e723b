/*
 * Server reply to an order request: a status string and an error message, set in the constructor
 * and exposed by getters.
 */
package com.prisarex.hosteleria.DatosServidor.Respuestas;

public class R_RealizarPedido {
    private String estado;
    private String mensaje_error;

    public R_RealizarPedido(String estado, String mensaje_error) {
        this.estado = estado;
        this.mensaje_error = mensaje_error;
    }

    public String getEstado() {
        return estado;
    }

    public String getMensaje_error() {
        return mensaje_error;
    }
}
