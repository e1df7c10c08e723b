package com.prisarex.hosteleria.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prisarex.hosteleria.DatosServidor.Respuestas.R_RealizarPedido;
import com.prisarex.hosteleria.Managers.PreferencesManager;
import com.prisarex.hosteleria.Managers.UtilidadesManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the supplier's order server, which is not part of this project and can't be had
 * here. It takes POST /realizar_pedido with the JSON of P_RealizarPedido, checks its signature and
 * "sends" the order as two mails written as files into an outbox folder: first the supplier's
 * copy, then the customer's. It answers with the JSON of R_RealizarPedido.
 */
public class ServidorPedidos {
    private static final String EMAIL_PROVEEDOR = "pedidos@proveedor.localhost";

    private final HttpServer servidor;
    private final Path buzon;
    private final Gson gson = new Gson();
    private int correosEscritos = 0;

    public ServidorPedidos(int puerto, Path buzon) throws IOException {
        this.buzon = buzon;
        servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
        servidor.createContext("/realizar_pedido", this::realizarPedido);
        servidor.start();
    }

    public void parar() {
        servidor.stop(0);
    }

    private void realizarPedido(HttpExchange intercambio) throws IOException {
        R_RealizarPedido respuesta;
        try {
            JsonObject peticion = JsonParser.parseString(new String(intercambio.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            String texto = peticion.get("texto_email").getAsString();
            String email = peticion.get("email_cliente").getAsString();
            String firma = peticion.get("firma").getAsString();
            if (!UtilidadesManager.md5(texto + PreferencesManager.CLAVE_PRIVADA_SERVIDOR + email).equals(firma)) {
                respuesta = new R_RealizarPedido("ERROR", "servidor");
            } else if (!escribirCorreo(EMAIL_PROVEEDOR, "Nuevo pedido", texto)) {
                respuesta = new R_RealizarPedido("ERROR", "enviar_email_quimicos_cobos");
            } else if (!escribirCorreo(email, "Copia de su pedido", texto)) {
                respuesta = new R_RealizarPedido("ERROR", "enviar_email_cliente");
            } else {
                respuesta = new R_RealizarPedido("OK", null);
            }
        } catch (RuntimeException e) {
            // Cuerpo ilegible: no es JSON, no es un objeto o le falta un campo
            respuesta = new R_RealizarPedido("ERROR", "servidor");
        }
        byte[] cuerpo = gson.toJson(respuesta).getBytes(StandardCharsets.UTF_8);
        intercambio.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        intercambio.sendResponseHeaders(200, cuerpo.length);
        try (OutputStream salida = intercambio.getResponseBody()) {
            salida.write(cuerpo);
        }
    }

    private boolean escribirCorreo(String para, String asunto, String html) {
        try {
            Files.createDirectories(buzon);
            Files.writeString(buzon.resolve(String.format("%04d.eml", ++correosEscritos)),
                    "To: " + para + "\nSubject: " + asunto + "\nContent-Type: text/html; charset=UTF-8\n\n" + html);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    // Ajustes: -Dservidor.puerto (8080, el de url_servidor) y -Dservidor.buzon (target/buzon)
    public static void main(String[] args) throws IOException {
        int puerto = Integer.getInteger("servidor.puerto", 8080);
        Path buzon = Paths.get(System.getProperty("servidor.buzon", "target/buzon"));
        new ServidorPedidos(puerto, buzon);
        System.out.println("Servidor de pedidos en http://localhost:" + puerto + "/, buzón " + buzon.toAbsolutePath());
    }
}
