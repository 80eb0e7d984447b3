/*
 * Registers one engine per framework component, all at priority 0, so that the factory can build
 * them. Each engine is named by its type and a fixed name, and lists the queries it needs as its
 * bill of materials. It builds its component from the satisfied bill through a lambda. The
 * ObjectMapper engine needs nothing. The converter, the two entity registries, the parameter
 * registry and the security manager read that mapper through mapper(). RestxConfig merges the
 * system properties with every ConfigSupplier component found when it is built.
 */
package restx;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.fasterxml.jackson.datatype.guava.GuavaModule;
import com.fasterxml.jackson.datatype.jdk8.Jdk8Module;
import com.fasterxml.jackson.datatype.joda.JodaModule;
import com.google.common.collect.ImmutableSet;

import jakarta.validation.Validation;
import jakarta.validation.Validator;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.bson.types.ObjectId;

import restx.common.ConfigElement;
import restx.common.RestxConfig;
import restx.common.StdRestxConfig;
import restx.common.UUIDGenerator;
import restx.config.ConfigLoader;
import restx.config.ConfigSupplier;
import restx.converters.MainStringConverter;
import restx.endpoint.EndpointParameterMapperRegistry;
import restx.entity.EntityRequestBodyReaderRegistry;
import restx.entity.EntityResponseWriterRegistry;
import restx.factory.BillOfMaterials;
import restx.factory.BoundlessComponentBox;
import restx.factory.DefaultFactoryMachine;
import restx.factory.Factory;
import restx.factory.Machine;
import restx.factory.Name;
import restx.factory.SatisfiedBOM;
import restx.factory.StdMachineEngine;
import restx.security.PermissionFactory;
import restx.security.RestxSecurityManager;

/** Builds the framework's own components. */
@Machine
public class RestxFactoryMachine extends DefaultFactoryMachine {
    /**
     * Mandatory queries. The lambdas read them with getOne(...).get() and no check, so an engine
     * reads only the queries it lists in its needs.
     */
    private static final Factory.Query<ObjectMapper> MAPPER = Factory.Query.byClass(ObjectMapper.class).mandatory();
    private static final Factory.Query<MainStringConverter> CONVERTER = Factory.Query.byClass(MainStringConverter.class).mandatory();
    private static final Factory.Query<RestxConfig> CONFIG = Factory.Query.byClass(RestxConfig.class).mandatory();
    /**
     * Optional, so RestxConfig is declared buildable even when no ConfigSupplier component exists.
     */
    private static final Factory.Query<ConfigSupplier> SUPPLIERS = Factory.Query.byClass(ConfigSupplier.class).optional();

    /**
     * Engines given no query after their lambda get an empty bill of materials: ObjectMapper,
     * PermissionFactory, Validator, UUIDGenerator and ConfigLoader.
     */
    public RestxFactoryMachine() {
        super(0,
                engine(ObjectMapper.class, "restxObjectMapper", bom -> new ObjectMapper()
                        .registerModule(new JodaModule()).registerModule(new GuavaModule()).registerModule(new Jdk8Module())
                        .registerModule(new SimpleModule().addSerializer(ObjectId.class, ToStringSerializer.instance))
                        .disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS)),
                engine(MainStringConverter.class, "MainStringConverter", bom -> new MainStringConverter(mapper(bom)), MAPPER),
                engine(EntityRequestBodyReaderRegistry.class, "EntityRequestBodyReaderRegistry",
                        bom -> new EntityRequestBodyReaderRegistry(mapper(bom)), MAPPER),
                engine(EntityResponseWriterRegistry.class, "EntityResponseWriterRegistry",
                        bom -> new EntityResponseWriterRegistry(mapper(bom)), MAPPER),
                engine(EndpointParameterMapperRegistry.class, "EndpointParameterMapperRegistry",
                        bom -> new EndpointParameterMapperRegistry(bom.getOne(CONVERTER).get().getComponent(), mapper(bom)), CONVERTER, MAPPER),
                engine(PermissionFactory.class, "PermissionFactory", bom -> new PermissionFactory()),
                engine(RestxSecurityManager.class, "RestxSecurityManager", bom -> {
                    // The RestxSecurityManager constructor declares IOException, which a Function
                    // cannot throw, so it is rethrown unchecked.
                    try {
                        return new RestxSecurityManager(bom.getOne(CONFIG).get().getComponent(), mapper(bom));
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                }, CONFIG, MAPPER),
                engine(Validator.class, "Validator", bom -> Validation.buildDefaultValidatorFactory().getValidator()),
                engine(UUIDGenerator.class, "UUIDGenerator", bom -> new UUIDGenerator()),
                engine(ConfigLoader.class, "ConfigLoader", bom -> new ConfigLoader()),
                engine(RestxConfig.class, "RestxConfig", bom -> {
                    // System properties come first, then each supplier's settings, the lower priority number first.
                    List<ConfigElement> elements = new ArrayList<>();
                    // StdRestxConfig answers with the first element holding a key, so a system
                    // property wins over a supplier's value. For example, -Dport=9000 and a
                    // supplier's port=8080 give getString("port") = "9000".
                    for (String key : System.getProperties().stringPropertyNames()) {
                        elements.add(ConfigElement.of("system", "", key, System.getProperty(key)));
                    }
                    // Each supplier's get() runs here, at build time. For a ConfigLoader supplier
                    // this is when its properties file is read.
                    for (ConfigSupplier supplier : bom.getAsComponents(SUPPLIERS)) {
                        elements.addAll(supplier.get().elements());
                    }
                    return StdRestxConfig.of(elements);
                }, SUPPLIERS));
    }

    /**
     * Shared by the engines that list MAPPER, so each of them receives the mapper component found
     * by the factory.
     */
    private static ObjectMapper mapper(SatisfiedBOM bom) {
        return bom.getOne(MAPPER).get().getComponent();
    }

    /**
     * Adapts a lambda to StdMachineEngine, named Name.of(type, name), with priority 0 and
     * BoundlessComponentBox.FACTORY. The needs are copied into an ImmutableSet, so a query listed
     * twice counts once.
     */
    private static <T> StdMachineEngine<T> engine(Class<T> type, String name, Function<SatisfiedBOM, T> build, Factory.Query<?>... needs) {
        return new StdMachineEngine<T>(Name.of(type, name), 0, BoundlessComponentBox.FACTORY) {
            @Override
            public BillOfMaterials getBillOfMaterial() {
                // A new BillOfMaterials is made on each call, always from the same needs.
                return new BillOfMaterials(ImmutableSet.copyOf(needs));
            }

            @Override
            protected T doNewComponent(SatisfiedBOM satisfiedBOM) {
                // The lambda gets the bill already satisfied, so reading a listed query here finds
                // its component.
                return build.apply(satisfiedBOM);
            }
        };
    }
}
