/*
 * Holds one book row: id, title, author, description, page count, two date strings and the
 * reading-state id that picks its list in MainActivity. Every field is read or written only
 * through plain getters and setters. The two dates have setters only, so no code shown reads them
 * back.
 */
package com.lantanor.listadelibrosleidos.models;

/**
 * A row of the libros table, as DatabaseHelper.getAllLibros reads it.
 */
public class LibroModel {
    /**
     * estado_lectura_id is 1 for leído, 2 for leyendo or 3 for por leer, matching the list order
     * in MainActivity.
     */
    private int id, paginas, estado_lectura_id;
    private String titulo, autor, descripcion, fecha_creacion, fecha_actualizacion;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getAutor() {
        return autor;
    }

    public void setAutor(String autor) {
        this.autor = autor;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public int getPaginas() {
        return paginas;
    }

    public void setPaginas(int paginas) {
        this.paginas = paginas;
    }

    public void setFecha_creacion(String fecha_creacion) {
        this.fecha_creacion = fecha_creacion;
    }

    public void setFecha_actualizacion(String fecha_actualizacion) {
        this.fecha_actualizacion = fecha_actualizacion;
    }

    public int getEstado_lectura_id() {
        return estado_lectura_id;
    }

    public void setEstado_lectura_id(int estado_lectura_id) {
        this.estado_lectura_id = estado_lectura_id;
    }
}
