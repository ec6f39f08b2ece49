/*
 * Serializable data holder with no methods; six fields carry Gson's @Expose marker, while file and
 * a are left unmarked.
 */
package ru.dalvilix.safemessagelite.test;

import com.google.gson.annotations.Expose;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class A implements Serializable {
    public static enum Type {
        HAND, AUTO
    }

    private static final long serialVersionUID = 4168188167994381987L;
    /** Тип: "пользователь" или "программа" */
    @Expose
    private Type type;
    /** сохранённые данные */
    @Expose
    private List<String> backup;
    /** комментарий */
    @Expose
    private String comment;
    /** дата */
    @Expose
    private long date;
    @Expose
    private String version;
    @Expose
    private boolean isEncrypted;
    private File file;
    public int a;

}
