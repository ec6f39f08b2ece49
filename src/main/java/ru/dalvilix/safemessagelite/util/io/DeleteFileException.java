/*
 * Checked exception raised when a file cannot be deleted.
 */
package ru.dalvilix.safemessagelite.util.io;

public class DeleteFileException extends Exception {

	public DeleteFileException(String msg) {
		super(msg);
	}

}
