JDK = $(dir $(realpath $(shell which javac)))..

all:
	javac -d build src/main/java/com/obmenix/isxc/jpeg/JpegDecoder.java
	gcc -shared -fPIC -I$(JDK)/include -I$(JDK)/include/linux src/main/c/jpeg_decoder.c -lturbojpeg -o build/libjpeg_decoder.so

test: all
	java -Djava.library.path=build -cp build src/test/java/com/obmenix/isxc/jpeg/JpegDecoderTest.java
