/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.prisarex.hosteleria.Utilidades;

public final class AdaptadorProductos$$ExternalSyntheticBackport0 {
}
