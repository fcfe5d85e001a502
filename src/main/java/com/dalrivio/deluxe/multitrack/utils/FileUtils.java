package com.dalrivio.deluxe.multitrack.utils;

/**
 * File helpers of the engine (com.alvaza.base.lib.utils.FileUtils) under the editor's package.
 */
public class FileUtils extends com.alvaza.base.lib.utils.FileUtils {
}
