// Stand-in for the svenkapudija image resizer library (not the real library).
package com.svenkapudija.imageresizer.operations;

public enum ResizeMode {
	AUTOMATIC
}
