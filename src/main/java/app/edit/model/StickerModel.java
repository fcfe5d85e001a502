/*
 * Empty subclass of BaseModel2 that adds no fields or behavior.
 */
package app.edit.model;

public class StickerModel extends BaseModel2 {
}
