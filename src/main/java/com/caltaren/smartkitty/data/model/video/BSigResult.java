package com.caltaren.smartkitty.data.model.video;

import java.io.Serializable;

public class BSigResult implements Serializable {
}
