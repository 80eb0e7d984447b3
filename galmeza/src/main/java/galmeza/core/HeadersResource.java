/*
 * One method returns fixed text and two return the given Foo unchanged. Foo's public fields make
 * it a plain data holder.
 */
package galmeza.core;

import restx.factory.Component;

@Component
public class HeadersResource {
    public static class Foo {
        public String id;
        public String name;
    }

    public String expireHeader() {
        return "expires";
    }

    public Foo locationHeader(Foo foo) {
        return foo;
    }

    public Foo locationHeader2(Foo foo) {
        return foo;
    }
}
