/*
 * Declares two callbacks; only the back one returns a value and may throw.
 */
package ru.dalvilix.safemessagelite;

public interface IHardBns {
	void onHBMenuPressed();
	boolean onHBBackPressed() throws Exception;
}
