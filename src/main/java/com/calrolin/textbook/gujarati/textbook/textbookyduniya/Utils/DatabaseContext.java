/*
 * Routes every database lookup to one fixed file. getDatabasePath ignores the requested name, and
 * openOrCreateDatabase gets its path through that override, so a helper built on this context
 * reads and writes Textbook.dbfile under any name.
 */
package com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Opens the downloaded database file, Textbook.dbfile, wherever a database is asked for by name.
 */
public class DatabaseContext extends ContextWrapper {
    public DatabaseContext(Context base) {
        super(base);
    }

    @Override
    public File getDatabasePath(String name) {
        return Textbook.dbfile;
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        // mode is not passed on. The file is opened at the overridden path with the given factory
        // and error handler, and created if it is absent.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getPath(), factory, errorHandler);
    }
}
