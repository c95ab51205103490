/*
 * Declares an empty data class with no fields or methods.
 */
package elmetec.data;

public class CheckList {
}
