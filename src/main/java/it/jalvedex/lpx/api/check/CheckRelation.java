/*
 * Immutable record that ties a check type and its class key to that type's shared options and to
 * the function that builds one Check per player. CheckManager stores these records and iterates
 * over them.
 */
package it.jalvedex.lpx.api.check;

import it.jalvedex.lpx.api.check.abstraction.CheckFunction;
import it.jalvedex.lpx.api.check.enums.CheckType;
import it.jalvedex.lpx.api.check.options.CheckOptions;

public class CheckRelation {

    private final CheckType type;
    private final CheckOptions options;
    /**
     * Raw Class, the same key under which CheckManager files this relation.
     */
    private final Class clazz;
    private final CheckFunction function;

    public CheckRelation(final CheckType type, final Class clazz, final CheckOptions options, final CheckFunction function) {
        this.type = type;
        this.options = options;
        this.clazz = clazz;
        this.function = function;
    }


    public CheckType getType() {
        return this.type;
    }

    public Class getClazz() {
        return this.clazz;
    }

    public CheckOptions getOptions() {
        return this.options;
    }

    public CheckFunction getFunction() {
        return this.function;
    }
}
