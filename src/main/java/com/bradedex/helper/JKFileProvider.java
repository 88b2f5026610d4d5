/*
 * Subclasses the AndroidX FileProvider without adding or overriding any members.
 */
package com.bradedex.helper;

import androidx.core.content.FileProvider;

public class JKFileProvider extends FileProvider {
}
