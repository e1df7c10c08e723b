/*
 * Request body for placing an order: the email text, the customer's email, and a signature built
 * by passing the text, the key constant and the email, concatenated in that order, to
 * UtilidadesManager.md5.
 */
package com.prisarex.hosteleria.DatosServidor.Peticiones;

import com.prisarex.hosteleria.Managers.PreferencesManager;
import com.prisarex.hosteleria.Managers.UtilidadesManager;

public class P_RealizarPedido {
    private String texto_email;
    private String email_cliente;
    private String firma;

    public P_RealizarPedido(String texto_email, String email_cliente) {
        this.texto_email = texto_email;
        this.email_cliente = email_cliente;
        firma = UtilidadesManager.md5(this.texto_email + PreferencesManager.CLAVE_PRIVADA_SERVIDOR + this.email_cliente);
    }
}
