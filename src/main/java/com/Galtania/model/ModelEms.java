/*
 * Holds a default action, a multichannelId and a list of further actions; every action uses
 * DefaultActionDTO, with a type, a name and a payload url.
 */
package com.Galtania.model;

import java.io.Serializable;
import java.util.List;

public class ModelEms implements Serializable {


    public DefaultActionDTO default_action;
    public String multichannelId;
    public List<DefaultActionDTO> actions;

    public static class DefaultActionDTO {

        public String type;
        public String name;
        public PayloadDTO payload;

        public static class PayloadDTO {

            public String url;
        }
    }
}
