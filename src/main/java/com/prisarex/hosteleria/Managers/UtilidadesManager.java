package com.prisarex.hosteleria.Managers;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UtilidadesManager {
    // MD5 del texto en hexadecimal (32 caracteres en minúscula), usado para firmar las peticiones
    public static String md5(String texto) {
        try {
            byte[] resumen = MessageDigest.getInstance("MD5").digest(texto.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, resumen));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
