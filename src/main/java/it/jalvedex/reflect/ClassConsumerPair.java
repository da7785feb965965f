/*
 * Pairs a class with a consumer; accept passes only the first array element to the consumer, and
 * getType ignores its argument.
 */
package it.jalvedex.reflect;

import java.util.function.Consumer;

public class ClassConsumerPair {

    private final Class type;
    private final Consumer consumer;


    public ClassConsumerPair(Class type, Consumer consumer) {
        this.type = type;
        this.consumer = consumer;
    }

    public void accept(Object[] packetArray) {
        consumer.accept(packetArray[0]);
    }

    public Class getType(Object[] packetArray){
        return type;
    }
}
