/*
 * Empty base type with no fields or methods, extended by the edit model classes.
 */
package app.edit.model;

public class BaseModel2 {
}
