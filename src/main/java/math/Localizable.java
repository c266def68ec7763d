/*
 * A marker interface that adds no members to Serializable.
 */
package math;

import java.io.Serializable;

public interface Localizable extends Serializable {
}
