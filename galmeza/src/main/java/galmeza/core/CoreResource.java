/*
 * Builds greeting text and wraps it in Message beans. Each method returns either a fixed text or
 * the given name with a prefix, and no state is kept between calls.
 */
package galmeza.core;

import restx.factory.Component;

@Component
public class CoreResource {
    public static class Message {
        private String msg;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    /**
     * A null name yields "hello null".
     */
    public String hello(String who) {
        return "hello " + who;
    }

    public Message helloMsg(String who) {
        Message message = new Message();
        message.setMsg(hello(who));
        return message;
    }

    /**
     * The incoming message's msg becomes the name, so msg "world" returns msg "hello world".
     */
    public Message helloMsg(Message who) {
        return helloMsg(who.getMsg());
    }

    public String deleteHello(String who) {
        return "goodbye " + who;
    }

    public String testingAnnotations() {
        return "annotations";
    }

    public String testingAnnotationsWithDefaultValues() {
        return "annotations with default values";
    }
}
